/*
 * Passes each fullscreen toggle from the video frame to the host fragment's toggleFullscreen.
 */
package com.alvabex.feature.detail.article;

import com.ss.android.common.ui.view.FullscreenVideoFrame;

class FullscreenListener implements FullscreenVideoFrame.Callback {
    final ArticleDetailFragment host;

    FullscreenListener(ArticleDetailFragment host) {
        this.host = host;
    }

    @Override
    public void onFullscreenToggle() {
        host.toggleFullscreen();
    }
}
