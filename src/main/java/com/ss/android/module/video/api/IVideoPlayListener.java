package com.ss.android.module.video.api;

import com.ss.android.article.base.feature.model.Article;

/**
 * Told when a video starts, with the position it starts from.
 */
public interface IVideoPlayListener {
    void onVideoPlay(Article article, long position);

    /**
     * Base for listeners kept by the player.
     */
    abstract class Stub implements IVideoPlayListener {
    }
}
