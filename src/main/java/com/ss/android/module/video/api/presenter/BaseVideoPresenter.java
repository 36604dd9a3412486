/*
 * Holds no state, so the player may call these hooks in any order and any number of times. Nothing
 * happens unless a subclass overrides the hook.
 */
package com.ss.android.module.video.api.presenter;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.video.api.VideoPlugin;

/**
 * A video plugin that ignores every playback event; subclasses override the ones they follow.
 */
public abstract class BaseVideoPresenter implements VideoPlugin {

    /**
     * Receives the new article with the playback time it begins at; the default drops both.
     */
    @Override
    public void setArticle(Article article, long currentTime) {
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onVideoPlaying() {
    }

    @Override
    public void onVideoSeekToStart(long targetTime) {
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onVideoReset() {
    }

    /**
     * Called with the current position and total duration; ignored here.
     */
    @Override
    public void onVideoProgress(long time, long duration) {
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
    }

    @Override
    public void onSuspend() {
    }
}
