/*
 * Adapts a UGCVideoEntity to the ArticleInfo interface used for sharing, reading raw_data and its
 * share block with null checks. Title and share URL fall back to the share block when the first
 * choice is empty. The middle image comes from the first large image. Large image, video image and
 * image list are null.
 */
package com.ss.android.article.base.feature.model;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.action.ArticleInfo;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.SpipeItem;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.newmedia.util.CollectionUtils;

import java.util.List;

import org.json.JSONObject;

class UgcShareSource implements ArticleInfo {
    final UGCVideoEntity entity;

    UgcShareSource(UGCVideoEntity entity) {
        this.entity = entity;
    }

    @Override
    public boolean hasVideo() {
        return entity.raw_data != null && entity.raw_data.video != null  && !StringUtils
                .isEmpty(entity.raw_data.video.video_id);
    }

    @Override
    public String getTitle() {
        // Title prefers raw_data.title, and share_title applies only when that is empty. Example:
        // title "" with share_title "Hi" returns "Hi". With raw_data null the result is "".
        String title = "";
        if (entity.raw_data != null) {
            title = entity.raw_data.title;
        }
        if (StringUtil
                .isEmpty(title) && entity.raw_data != null && entity.raw_data.share != null) {
            title = entity.raw_data.share.share_title;
        }
        return title;
    }

    @Override
    public String getShareUrl() {
        // mShareUrl is used when non-empty. Otherwise share_url is used if the share block exists,
        // and if not, the empty mShareUrl is returned as it is.
        String url = entity.mShareUrl;
        if (StringUtil.isEmpty(url) && entity.raw_data != null && entity.raw_data.share != null) {
            url = entity.raw_data.share.share_url;
        }
        return url;
    }

    @Override
    public String getAbstract() {
        // Returns an empty string when raw_data or its share block is missing.
        return entity.raw_data != null &&entity.raw_data.share != null ?
                entity.raw_data.share.share_desc : "";
    }

    @Override
    public long getGroupId() {
        return entity.mGroupId;
    }

    @Override
    public long getItemId() {
        return entity.mItemId;
    }

    @Override
    public int getAggrType() {
        return entity.mAggrType;
    }

    @Override
    public long getUserId() {
        return entity.raw_data != null && entity.raw_data.user != null
                && entity.raw_data.user.info != null ? entity.raw_data.user.info.user_id : 0;
    }

    @Override
    public ImageInfo getLargeImage() {
        return null;
    }

    @Override
    public ImageInfo getMiddleImage() {
        if (entity.raw_data != null
                && !CollectionUtils.isCollectionEmpty(entity.raw_data.large_image_list)) {
            // Only the first large image is used. Its url field goes through
            // ImageInfo.grenImageUrlList, and the result is wrapped in a new ImageInfo with an
            // empty first argument.
            String url = ImageInfo.grenImageUrlList(entity.raw_data.large_image_list.get(0).url);
            return new ImageInfo("", url);
        }
        return null;
    }

    @Override
    public ImageInfo getVideoImage() {
        return null;
    }

    @Override
    public List<ImageInfo> getImageList() {
        return null;
    }

    @Override
    public SpipeItem getSpipeItem() {
        return entity;
    }

    @Override
    public JSONObject getLogPassBack() {
        // Builds a fresh object holding only impr_id, as in UgcActionSource. It is empty when
        // log_pb is null.
        JSONObject obj = new JSONObject();
        if (entity.log_pb != null) {
            EventParamsBuilder.appendParams(obj, new String[]{"impr_id", entity.log_pb.impr_id});
        }
        return obj;
    }

}
