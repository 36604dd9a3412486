/*
 * Gson model of one video item from the feed, whose transfer method copies it into a Media. It
 * sets the author, text, time and location, and resolves the item and group ids, preferring the
 * ids in detail_schema's query string when they are present and differ. It builds a VideoModel
 * from the video info and the first large image, then copies the share fields and a fresh
 * MediaItemStats built from action.
 */
package com.alvabex.feature.littlevideo.detail.entity.ugcvideo;

import com.ss.android.article.base.feature.model.UGCVideoEntity.ActionData;
import com.ss.android.article.base.feature.model.UGCVideoEntity.ImageUrl;
import com.ss.android.article.base.feature.model.UGCVideoEntity;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.alvabex.feature.littlevideo.detail.entity.Media;

import java.util.ArrayList;
import java.util.List;

public class UgcVideo {
    @SerializedName("group_id")
    public long group_id;

    @SerializedName("item_id")
    public long item_id;

    @SerializedName("group_source")
    public int group_source;

    @SerializedName("user")
    public UgcUser user;

    @SerializedName("video")
    public VideoInfo video;

    @SerializedName("action")
    public ActionData action;

    @SerializedName("large_image_list")
    public List<ImageUrl> large_image_list;

    @SerializedName("thumb_image_list")
    public List<ImageUrl> thumb_image_list;

    @SerializedName("title")
    public String title;

    @SerializedName("app_schema")
    public String app_schema;

    @SerializedName("label")
    public String label;

    @SerializedName("share")
    public UGCVideoEntity.Share share;

    @SerializedName("create_time")
    public long create_time;

    @SerializedName("recommand_reason")
    public String recommand_reason;

    @SerializedName("music")
    public MusicInfo music;

    @SerializedName("detail_schema")
    public String detail_schema;


    //将数据填充到Media中，传入null时新建一个
    public Media transfer(Media media) {
        // A passed-in Media is updated in place, so values it already holds survive wherever the
        // steps below skip a field.
        if (media == null) {
            media = new Media();
        }
        // A null user clears any author the Media already had.
        media.setAuthor(user == null ? null : user.transfer());
        media.setText(title);
        media.setCreateTime(create_time);
        if (action != null) {
            media.setUserDigg(action.user_digg);
        }

        media.setLocation(label);

        // 0 means the schema lacked the id or it could not be parsed, and the fields below then
        // fall back to item_id or group_id.
        long itemIdFRomSchema = 0;
        long groupIdFromSchema = 0;

        /*
            从detail_schema -> uri
            uri.args.item_id
            uri.args.group_id
         */
        if (!StringUtils.isEmpty(detail_schema)) {
            Uri uri = Uri.parse(detail_schema);
            try {
                // A missing parameter gives null, and Long.parseLong(null) throws
                // NumberFormatException, which this catch turns into 0.
                itemIdFRomSchema = Long.parseLong(uri.getQueryParameter("item_id"));
            } catch (Throwable t) {
                itemIdFRomSchema = 0;
            }
            try {
                groupIdFromSchema = Long.parseLong(uri.getQueryParameter("group_id"));
            } catch (Throwable t) {
                groupIdFromSchema = 0;
            }
        }

        // The id is only filled when the Media has none. For example, item_id 5 and a schema
        // item_id of 7 give 7, while a missing schema id gives 5.
        if (media.getId() <= 0) {
            media.setId(item_id == itemIdFRomSchema || itemIdFRomSchema == 0 ?
                    item_id : itemIdFRomSchema);
        }
        // Unlike the id, the group id is always overwritten, using the same rule: a non-zero
        // schema value that differs wins.
        media.setGroupID(group_id == groupIdFromSchema || groupIdFromSchema == 0 ?
                group_id : groupIdFromSchema);
        media.setGroupSource(group_source);

        VideoModel videoModel = new VideoModel();
        // Without video, no VideoModel is attached and the Media keeps whatever video model it
        // already had.
        if (video != null) {
            videoModel.videoId = video.video_id;
            videoModel.setDuration(video.duration);
            videoModel.setVideoSize(video.size);
            if (video.download_addr != null) {
                videoModel.setDownloadList(video.download_addr.url_list);
            }
            if (video.download_addr != null
                    && video.download_addr.url_list != null
                    && !video.download_addr.url_list.isEmpty()) {
                // The first download URL carrying a non-empty video_id parameter supplies the uri,
                // and later URLs are ignored.
                for (String url : video.download_addr.url_list) {
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        String uriStr = uri.getQueryParameter("video_id");
                        if (!StringUtils.isEmpty(uriStr)) {
                            videoModel.setUri(uriStr);
                            break;
                        }
                    }
                }
            }
            videoModel.setWidth(video.width);
            videoModel.setHeight(video.height);
            if (video.play_addr != null) {
                videoModel.setUrlList(video.play_addr.url_list);
            }
            // The cover uses the first large image, taking its first url_list entry when that
            // entry and its url are non-null and falling back to image.url otherwise. An empty
            // list gives a null cover.
            if (large_image_list != null && large_image_list.size() > 0) {
                ImageUrl image = large_image_list.get(0);
                String uri = image.uri;
                ImageModel coverModel;
                List<String> urlList = new ArrayList<>();
                if (image.url_list != null
                        && !image.url_list.isEmpty()
                        && image.url_list.get(0) != null
                        && image.url_list.get(0).url != null) {
                    urlList.add(image.url_list.get(0).url);
                } else {
                    urlList.add(image.url);
                }
                coverModel = new ImageModel(uri, urlList);
                videoModel.setCoverModel(coverModel);
            } else {
                videoModel.setCoverModel(null);
            }
            media.setVideoModel(videoModel);
        }
        if (share != null) {
            media.setShareUrl(share.share_url);
            media.setShareTitle(share.share_title);
            media.setShareDesc(share.share_desc);
        }

        // Stats are always replaced. With no action the Media gets an empty MediaItemStats, and
        // stats.setId must run after the id was resolved above.
        MediaItemStats stats = new MediaItemStats();
        if (action != null) {
            stats.setDiggCount(action.digg_count);
            stats.setShareCount(action.forward_count);
            stats.setCommentCount(action.comment_count);
            stats.setId(media.getId());
            stats.setPlayCount(action.play_count);
        }
        media.setItemStats(stats);

        // Music and app_schema are copied even when null, clearing earlier values.
        media.setMusic(music);
        media.setOpenThirdAppUrl(app_schema);
        return  media;
    }

}
