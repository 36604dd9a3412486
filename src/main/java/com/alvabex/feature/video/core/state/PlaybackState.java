/*
 * Holds the details of the video being played in one shared instance: position, duration, watch
 * time, resolution data, statistics reporter, article, title and logging tags. Callers read and
 * write it through plain getters and setters, and none of them synchronize or validate, so each
 * getter returns whatever was last set. One video's values stay in place until reset returns every
 * field to its starting value.
 */
package com.alvabex.feature.video.core.state;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alvabex.feature.video.statistics.VideoStatisticsReporter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.video.api.IXGVideoController;
import com.ss.ttvideoengine.b.d;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackState {
    private long duration;
    /**
     * Starts at 1, and reset puts it back to 1; every other field starts at zero, false or null.
     */
    private int definition = 1;
    private SparseArray<d> resolutions;
    private long position;
    private long watchTime;
    private long lastPosition;
    private String videoId;
    private VideoStatisticsReporter statistics;
    private String sourceUrl;
    /**
     * Playing and paused are separate flags that nothing here keeps consistent, so both can be
     * true or both false.
     */
    private boolean playing;
    private Article article;
    private boolean paused;
    private String title;
    private IXGVideoController.ControllerState playerCallback;
    private String logExtra;
    private JSONObject logExtraJson;
    private String categoryName;
    private String eventName;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private PlaybackState() {}

    public static PlaybackState getInstance() {
        // The holder class is initialized on the first call, so the instance is created lazily,
        // and JVM class initialization creates it exactly once, even across threads.
        return SingletonHolder.instance;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    public VideoStatisticsReporter getStatistics() {
        return statistics;
    }

    public void setStatistics(VideoStatisticsReporter statistics) {
        this.statistics = statistics;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public SparseArray<d> getResolutions() {
        return resolutions;
    }

    public void setResolutions(SparseArray<d> resolutions) {
        this.resolutions = resolutions;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public IXGVideoController.ControllerState getPlayerCallback() {
        return playerCallback;
    }

    public void setPlayerCallback(IXGVideoController.ControllerState playerCallback) {
        this.playerCallback = playerCallback;
    }

    public String getLogExtra() {
        return logExtra;
    }

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
        // Rebuilds the JSON object on every call: "abc" gives {"log_extra":"abc"}, while null and
        // "" both give {"log_extra":""}.
        logExtraJson = new JSONObject();
        try {
            logExtraJson.put("log_extra", TextUtils.isEmpty(logExtra) ? "" : logExtra);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Null until setLogExtra has been called, and null again after reset.
     */
    public JSONObject getLogExtraJson() {
        return logExtraJson;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Sets logExtraJson to null rather than to an empty object, so callers of getLogExtraJson must
     * handle null after a reset.
     */
    public void reset() {
        definition = 1;
        resolutions = null;
        statistics = null;
        sourceUrl = null;
        duration = 0;
        lastPosition = 0;
        position = 0;
        videoId = null;
        article = null;
        watchTime = 0;
        playing = false;
        paused = false;
        title = null;
        playerCallback = null;
        logExtra = null;
        logExtraJson = null;
        categoryName = null;
        eventName = null;
    }

    private static class SingletonHolder {
        static PlaybackState instance = new PlaybackState();
    }
}
