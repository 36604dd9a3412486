/*
 * Gives the floating presenter the player's playing state, per-article playability and the video
 * controller it reads for logging.
 */
package com.ss.android.article.base.feature.main.floating;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.video.api.IXGVideoController;

public interface PlayerStateProvider {

    boolean isPlaying();

    boolean canPlayArticle(Article article);

    IXGVideoController getVideoController();
}
