/*
 * Fluent holder of what a share needs: the video and group ids, category, article, share type and
 * count, and title. Each setter stores its value and returns this so calls can chain, and nothing
 * is validated, so unset fields read back as null or 0.
 */
package com.ss.android.module.video.api.params;

import com.ss.android.article.base.feature.model.Article;

/**
 * Share params.
 */
public class ShareParams {
    private String videoId;
    private String groupId;
    private String category;
    private Article article;

    /**
     * Both start at 0 when they are never set.
     */
    private int shareType;
    private int shareCount;

    private String shareTitle;

    public String getVideoId() {
        return videoId;
    }

    /**
     * Returns this, like every setter here, so a ShareParams can be filled in one chained
     * expression.
     */
    public ShareParams setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public String getGroupId() {
        return groupId;
    }

    public ShareParams setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public ShareParams setCategory(String category) {
        this.category = category;
        return this;
    }

    public int getShareType() {
        return shareType;
    }

    public ShareParams setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public int getShareCount() {
        return shareCount;
    }

    public ShareParams setShareCount(int shareCount) {
        this.shareCount = shareCount;
        return this;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public ShareParams setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    public Article getArticle() {
        return article;
    }

    public ShareParams setArticle(Article article) {
        this.article = article;
        return this;
    }
}
