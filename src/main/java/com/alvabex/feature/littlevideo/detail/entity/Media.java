/*
 * Gson model of one media item with its author, text, stats, share fields, layout hints and video
 * data. It also carries fields such as cover, log info and music that have no JSON annotation.
 * update merges a newer copy of the same item into this one, and updateItemStats merges counts so
 * that merged digg, play and share totals do not decrease. getLogPbJson and hasPlayUrl derive
 * values from the stored fields.
 */
package com.alvabex.feature.littlevideo.detail.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.alvabex.feature.littlevideo.detail.entity.ugcvideo.MediaItemStats;
import com.alvabex.feature.littlevideo.detail.entity.ugcvideo.MusicInfo;
import com.alvabex.feature.littlevideo.detail.entity.ugcvideo.VideoModel;
import com.alvabex.feature.littlevideo.detail.entity.user.model.User;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Media {
    @SerializedName("id")
    private long id;

    @SerializedName("create_time")
    private long createTime;

    @SerializedName("text")
    private String text;

    @SerializedName("user_digg")
    private int userDigg;

    @SerializedName("media_type")
    private int mediaType;

    /**
     * Held by reference: updateItemStats may adopt the incoming object itself when none is set,
     * and later merges change that object in place.
     */
    @SerializedName("stats")
    private MediaItemStats itemStats;

    @SerializedName("status")
    private int status;

    /**
     * Gson writes this field directly from JSON, so a parsed value does not pass through the
     * 1-to-3 clamp in setCellStyle.
     */
    @SerializedName("cell_style")
    private int cellStyle;

    @SerializedName("allow_comment")
    private boolean allowComment;

    @SerializedName("allow_share")
    private boolean allowShare;

    @SerializedName("allow_dislike")
    private boolean allowDislike;

    @SerializedName("author")
    private User author;

    @SerializedName("share_enable")
    private boolean shareEnable;

    @SerializedName("share_description")
    private String shareDesc;

    @SerializedName("share_title")
    private String shareTitle;

    @SerializedName("share_text")
    private String shareText;

    @SerializedName("share_url")
    private String shareUrl;

    @SerializedName("tips")
    private String tips;

    @SerializedName("tips_url")
    private String tipsUrl;

    @SerializedName("location")
    private String location;

    @SerializedName("feed_tips")
    private String feedTips;

    @SerializedName("feed_tips_type")
    private int feedTipsType;

    @SerializedName("cell_width")
    private int cellWidth;

    @SerializedName("cell_height")
    private int cellHeight;

    private boolean isDeleted;

    private String openThirdAppUrl;

    @SerializedName("video")
    private VideoModel videoModel;

    private TTCoverInfo mTTCover;

    private int groupSource;

    private UrlInfo mLogInfo;

    private long groupID;

    private TTUserInfo mTTUser;

    private MusicInfo mMusic;


    public MusicInfo getMusic() {
        return mMusic;
    }

    public void setMusic(MusicInfo music) {
        this.mMusic = music;
    }


    /**
     * Returns a new object on every call. It is empty when log_pb is null, and JSONObject.put with
     * a null impr_id removes the key, so the result is also empty in that case.
     */
    public JSONObject getLogPbJson(){
        JSONObject jsonObject = new JSONObject();
        LogPb log_pb = getLog_pb();
        if(log_pb !=null){
            try {
                jsonObject.put("impr_id",log_pb.impr_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }


    public LogPb getLog_pb() {
        return log_pb;
    }

    public void setLog_pb(LogPb log_pb) {
        this.log_pb = log_pb;
    }

    private LogPb log_pb;

    public int getGroupSource() {
        return groupSource;
    }

    public void setGroupSource(int groupSource) {
        this.groupSource = groupSource;
    }

    public UrlInfo getLogInfo() {
        return mLogInfo;
    }

    public void setLogInfo(UrlInfo logInfo) {
        mLogInfo = logInfo;
    }

    public long getGroupID() {
        return groupID;
    }

    public void setGroupID(long groupID) {
        this.groupID = groupID;
    }


    public interface MediaType {
        int VIDEO = 3;
    }

    public String getOpenThirdAppUrl() {
        return openThirdAppUrl;
    }

    public void setOpenThirdAppUrl(String openThirdAppUrl) {
        this.openThirdAppUrl = openThirdAppUrl;
    }

    public TTCoverInfo getCover() {
        return mTTCover;
    }

    public void setCover(TTCoverInfo cover) {
        mTTCover = cover;
    }

    public TTUserInfo getFakeUser() {
        return mTTUser;
    }

    public void setFakeUser(TTUserInfo user) {
        mTTUser = user;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getUserDigg() {
        return userDigg;
    }

    public void setUserDigg(int userDigg) {
        this.userDigg = userDigg;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public MediaItemStats getItemStats() {
        return itemStats;
    }

    public void setItemStats(MediaItemStats itemStats) {
        this.itemStats = itemStats;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    public int getCellStyle() {
        return cellStyle;
    }

    /**
     * Only 1, 2 and 3 are kept. Any other value, such as 0 or 5, is stored as 1.
     */
    public void setCellStyle(int cellStyle) {
        switch (cellStyle) {
            case 1:
            case 2:
            case 3:
                this.cellStyle = cellStyle;
                break;
            default:
                this.cellStyle = 1;
        }
    }

    public String getTipsUrl() {
        return tipsUrl;
    }

    public void setTipsUrl(String tipsUrl) {
        this.tipsUrl = tipsUrl;
    }

    /**
     * Merges only an item with the same id; a null item or one with a different id leaves this one
     * untouched.
     */
    public void update(Media item) {
        if (item == null || item.getId() != id) {
            return;
        }
        // author and videoModel keep their current values when the incoming ones are null. The
        // counts, flags, text, share URL, tips, cover, mTTUser and third-app URL are copied even
        // when null.
        if (item.author != null) {
            author = item.author;
        }
        text = item.text;
        createTime = item.createTime;
        userDigg = item.userDigg;
        mediaType = item.mediaType;
        shareUrl = item.shareUrl;
        status = item.status;
        allowComment = item.allowComment;
        allowShare = item.allowShare;
        tips = item.tips;
        tipsUrl = item.tipsUrl;
        if (item.videoModel != null) {
            videoModel = item.videoModel;
        }
        mTTCover = item.mTTCover;
        mTTUser = item.mTTUser;
        openThirdAppUrl = item.openThirdAppUrl;
        // Fields not copied above keep their old values. These include shareTitle, shareText,
        // shareDesc, shareEnable, location, feed tips, cell size and style, allowDislike, groupID,
        // log info, log_pb and music.
        updateItemStats(item.itemStats);
    }

    /**
     * A null stats object changes nothing.
     */
    public void updateItemStats(MediaItemStats stats) {
        if (stats == null) {
            return;
        }
        if (itemStats == null) {
            itemStats = stats;
        } else {
            // The comment count follows the incoming value even when it is lower. Digg, play and
            // share counts keep the larger of the two: a local digg count of 11 merged with 10
            // stays 11.
            itemStats.setCommentCount(stats.getCommentCount());
            itemStats.setDiggCount(Math.max(stats.getDiggCount(), itemStats.getDiggCount()));
            itemStats.setPlayCount(Math.max(stats.getPlayCount(), itemStats.getPlayCount()));
            itemStats.setShareCount(Math.max(stats.getShareCount(), itemStats.getShareCount()));
        }
    }

    public boolean isDeleted() {

        return false;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isAllowShare() {

        return true;
    }

    public void setAllowShare(boolean allowShare) {
        this.allowShare = allowShare;
    }

    public boolean isAllowComment() {
        return true;
    }

    public void setAllowComment(boolean allowComment) {
        this.allowComment = allowComment;
    }

    public boolean isAllowDislike() {
        return true;
    }

    public void setAllowDislike(boolean allowDislike) {
        this.allowDislike = allowDislike;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getFeedTips() {
        return feedTips;
    }

    public void setFeedTips(String feedTips) {
        this.feedTips = feedTips;
    }

    public int getFeedTipsType() {
        return feedTipsType;
    }

    public void setFeedTipsType(int feedTipsType) {
        this.feedTipsType = feedTipsType;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public boolean isShareEnable() {
        return shareEnable;
    }

    public void setShareEnable(boolean shareEnable) {
        this.shareEnable = shareEnable;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * True only when the video model has a URL list whose first entry is non-empty. A list such as
     * ["", "x"] gives false, because later entries are not checked.
     */
    public boolean hasPlayUrl() {
        boolean result = false;
        if (videoModel != null && videoModel.getUrlList() != null) {
            List<String> urlList = videoModel.getUrlList();
            result = !urlList.isEmpty() && !TextUtils.isEmpty(urlList.get(0));
        }

        return result;
    }
}
