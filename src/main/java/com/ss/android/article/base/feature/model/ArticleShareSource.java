/*
 * Adapts an Article to the ArticleInfo interface used for sharing. Each getter reads the article's
 * fields at call time, and the article itself is returned as the SpipeItem.
 */
package com.ss.android.article.base.feature.model;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.action.ArticleInfo;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.SpipeItem;

import java.util.List;

import org.json.JSONObject;

class ArticleShareSource implements ArticleInfo {

    final Article article;

    ArticleShareSource(Article article) {
        this.article = article;
    }

    @Override
    public boolean hasVideo() {
        // Counts as video when the article has a non-empty video id, or when the article's own
        // hasVideo check passes.
        return !StringUtils.isEmpty(article.mVid) || article.hasVideo();
    }

    @Override
    public String getTitle() {
        return article.mTitle;
    }

    @Override
    public String getShareUrl() {
        return article.mShareUrl;
    }

    @Override
    public String getAbstract() {
        return article.mAbstract;
    }

    @Override
    public long getGroupId() {
        return article.mGroupId;
    }

    @Override
    public long getItemId() {
        return article.mItemId;
    }

    @Override
    public int getAggrType() {
        return article.mAggrType;
    }

    @Override
    public long getUserId() {
        // Returns 0 when mPgcUser is null.
        return article.mPgcUser != null ? article.mPgcUser.userId : 0;
    }

    @Override
    public ImageInfo getLargeImage() {
        return article.mLargeImage;
    }

    @Override
    public ImageInfo getMiddleImage() {
        return article.mMiddleImage;
    }

    @Override
    public ImageInfo getVideoImage() {
        return article.mVideoImageInfo;
    }

    @Override
    public List<ImageInfo> getImageList() {
        return article.mImageInfoList;
    }

    @Override
    public SpipeItem getSpipeItem() {
        // Article is a SpipeItem, so it is returned directly, without a wrapper.
        return article;
    }

    @Override
    public JSONObject getLogPassBack() {
        // Returns the article's own JSON object, not a copy, so any change the caller makes shows
        // up on the article.
        return article.mLogPassBack;
    }
}
