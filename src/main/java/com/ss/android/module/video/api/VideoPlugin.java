package com.ss.android.module.video.api;

import com.ss.android.article.base.feature.model.Article;

/**
 * A part of the player (danmaku, for one) that follows the playback of the current video.
 */
public interface VideoPlugin {
    void setArticle(Article article, long currentTime);

    void onPlay();

    void onPause();

    void onVideoPlaying();

    void onVideoSeekToStart(long targetTime);

    void onVideoStop();

    void onVideoReset();

    void onVideoProgress(long time, long duration);

    void setFullscreen(boolean fullscreen);

    void onSuspend();
}
