package com.ss.android.module.video.api;

import com.ss.android.article.base.feature.model.Article;

/**
 * Every state change of the player, in the order the player goes through them.
 */
public interface IVideoStatusListener {
    void onVideoSetDataSource(Article article, long groupId);

    void onVideoPrepared();

    void onVideoPause();

    void onVideoResume();

    void onVideoSeekStart(long msec);

    void onVideoSeekComplete();

    void onProgressUpdate(long position, long duration);

    void onFullScreen(boolean fullScreen);

    void onPlayComplete();

    void onReplay();

    void onVideoRelease();
}
