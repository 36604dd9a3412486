/*
 * Fluent holder of everything a player needs to start one video: source and category, texts and
 * cover, duration, url and start position, the article and controller state, log extras, the
 * container and, in the second group, the values the feed, detail and local players add. Every
 * setter stores its value and returns this, so a caller chains them, for example new
 * PlayParams().setVideoId(id).setPosition(0). The class does no checking, so a value that is never
 * set reads back as 0, false or null. The last methods are aliases, and getUrl is the only one
 * that chooses between two fields.
 */
package com.ss.android.module.video.api.params;

import android.view.ViewGroup;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.video.api.IXGVideoController;

/**
 * Play params to {@link IXGVideoController#play(PlayParams)}.
 */
public class PlayParams {
    private int sourceType;

    private int categoryId;

    private String title;

    private String subtitle;
    /**
     * playCount and position start at 0 explicitly, which is also Java's default for the other
     * numeric fields.
     */
    private int playCount = 0;
    private String coverUrl;
    private long durationMs;
    private String sourceUrl;
    private long position = 0;

    private Article article;
    /**
     * Package-private, unlike the other fields, so classes in this package can read or set it
     * directly, bypassing the setter.
     */
    IXGVideoController.ControllerState controlState;
    private String logExtra;
    private String extraJson;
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
        // categoryId (an int) and category (a String) are separate fields; setting one leaves the
        // other unchanged.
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

    // What the feed, detail and local players hand over besides the basics above.
    private String category;
    private long adId;
    private String sourceCategory;
    private int targetType;
    private String enterFrom;
    /**
     * Untyped, so a reader must cast it to whatever type the writer stored.
     */
    private Object videoHolder;
    private String downloadAppExtra;
    private String videoId;
    private int playMode;
    private int width;
    private int height;
    private String playExtra;
    /**
     * IXGVideoController.play sends params with a non-null cellRef to playList and those without
     * one to playDetail, unless the controller plays locally.
     */
    private com.ss.android.article.base.feature.model.CellRef cellRef;
    private int listPosition;
    /**
     * Kept apart from height; setting one does not change the other.
     */
    private int containerHeight;
    private android.view.View coverView;
    /**
     * A non-empty localPath takes precedence over sourceUrl in getUrl.
     */
    private String localPath;
    private String extra;

    public String getCategory() {
        return category;
    }

    public PlayParams setCategory(String category) {
        this.category = category;
        return this;
    }

    public long getAdId() {
        return adId;
    }

    public PlayParams setAdId(long adId) {
        this.adId = adId;
        return this;
    }

    public String getSourceCategory() {
        return sourceCategory;
    }

    public PlayParams setSourceCategory(String sourceCategory) {
        this.sourceCategory = sourceCategory;
        return this;
    }

    public int getTargetType() {
        return targetType;
    }

    public PlayParams setTargetType(int targetType) {
        this.targetType = targetType;
        return this;
    }

    public String getEnterFrom() {
        return enterFrom;
    }

    public PlayParams setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
        return this;
    }

    public Object getVideoHolder() {
        return videoHolder;
    }

    public PlayParams setVideoHolder(Object videoHolder) {
        this.videoHolder = videoHolder;
        return this;
    }

    public String getDownloadAppExtra() {
        return downloadAppExtra;
    }

    public PlayParams setDownloadAppExtra(String downloadAppExtra) {
        this.downloadAppExtra = downloadAppExtra;
        return this;
    }

    public String getVideoId() {
        return videoId;
    }

    public PlayParams setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public int getPlayMode() {
        return playMode;
    }

    public PlayParams setPlayMode(int playMode) {
        this.playMode = playMode;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public PlayParams setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public PlayParams setHeight(int height) {
        this.height = height;
        return this;
    }

    public String getPlayExtra() {
        return playExtra;
    }

    public PlayParams setPlayExtra(String playExtra) {
        this.playExtra = playExtra;
        return this;
    }

    public com.ss.android.article.base.feature.model.CellRef getCellRef() {
        return cellRef;
    }

    public PlayParams setCellRef(com.ss.android.article.base.feature.model.CellRef cellRef) {
        this.cellRef = cellRef;
        return this;
    }

    public int getListPosition() {
        return listPosition;
    }

    public PlayParams setListPosition(int listPosition) {
        this.listPosition = listPosition;
        return this;
    }

    public int getContainerHeight() {
        return containerHeight;
    }

    public PlayParams setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
        return this;
    }

    public android.view.View getCoverView() {
        return coverView;
    }

    public PlayParams setCoverView(android.view.View coverView) {
        this.coverView = coverView;
        return this;
    }

    public String getLocalPath() {
        return localPath;
    }

    public PlayParams setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public PlayParams setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    /**
     * Stays null until setAdUrl is called.
     */
    private String adUrl;

    /** Landing url of a video ad; null for other videos. */
    public PlayParams setAdUrl(String adUrl) {
        this.adUrl = adUrl;
        return this;
    }

    public String getAdUrl() {
        return adUrl;
    }

    // ---- Other names the players use for the members above ----

    /** The video's url: its local file when it has one (what the local players play), else getSourceUrl. */
    public String getUrl() {
        // Example: localPath "local.mp4" is returned as it is; a null or "" localPath gives
        // getSourceUrl(), which may itself be null.
        return localPath != null && !localPath.isEmpty() ? localPath : getSourceUrl();
    }

    /** The play information JSON; the same as getExtraJson. */
    public String getPlayInfo() {
        return getExtraJson();
    }

    /** The play mode passed to the player; the same as getPlayMode. */
    public int getVideoSp() {
        return getPlayMode();
    }

    /** Where the play comes from, for events; the same as getEnterFrom. */
    public String getEventName() {
        return getEnterFrom();
    }
}
