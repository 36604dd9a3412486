package com.ss.android.module.video.api.params;

import android.view.ViewGroup;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.video.api.IXGVideoController;

/**
 * Play params to {@link IXGVideoController#play(PlayParams)}.
 */
public class PlayParams {
    /**
     * Every setter returns this, so calls can be chained. No setter checks its argument.
     */
    private int sourceType;

    private int categoryId;

    private String title;

    private String subtitle;
    /**
     * If their setters are never called, playCount and position stay 0.
     */
    private int playCount = 0;
    private String coverUrl;
    /**
     * durationMs is in milliseconds, as its name says. position carries no unit in its name.
     */
    private long durationMs;
    private String sourceUrl;
    private long position = 0;

    private Article article;
    /**
     * This field is package-private, not private. Other classes in this package can read or
     * replace it without the setter.
     */
    IXGVideoController.ControllerState controlState;
    private String logExtra;
    private String extraJson;
    /**
     * The container is held strongly. Keeping the params object alive keeps this view, and through
     * it its view tree, reachable.
     */
    private ViewGroup container;

    public int getSourceType() {
        return sourceType;
    }

    public PlayParams setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public PlayParams setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public long getPosition() {
        return position;
    }

    public PlayParams setPosition(long position) {
        this.position = position;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public PlayParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public PlayParams setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public int getPlayCount() {
        return playCount;
    }

    public PlayParams setPlayCount(int playCount) {
        this.playCount = playCount;
        return this;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public PlayParams setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        return this;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public PlayParams setDurationMs(long durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public PlayParams setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
        return this;
    }

    public Article getArticle() {
        return article;
    }

    public PlayParams setArticle(Article article) {
        this.article = article;
        return this;
    }

    public IXGVideoController.ControllerState getControlState() {
        return controlState;
    }

    public PlayParams setControlState(IXGVideoController.ControllerState controlState) {
        this.controlState = controlState;
        return this;
    }

    public String getLogExtra() {
        return logExtra;
    }

    public PlayParams setLogExtra(String logExtra) {
        this.logExtra = logExtra;
        return this;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public PlayParams setExtraJson(String extraJson) {
        this.extraJson = extraJson;
        return this;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public PlayParams setContainer(final ViewGroup container) {
        this.container = container;
        return this;
    }
}
