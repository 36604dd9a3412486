/*
 * Finishes hiding the detail page after its animation. It clears pageShown, restores the saved
 * video margins, clears the animations, makes the video visible, settles floating playback when a
 * refresh is requested, and then calls refreshAfterHide.
 */
package com.alvabex.feature.detail;

import com.bytedance.common.utility.UIUtils;

class HideAnimationRunnable implements Runnable {
    final HideAnimationListener host;

    HideAnimationRunnable(HideAnimationListener hideAnimationListener) {
        host = hideAnimationListener;
    }

    @Override
    public void run() {
        host.detail.pageShown = false;
        // Without saved layoutBounds, the holder margins and the video top margin stay as they
        // are.
        if (host.detail.layoutBounds != null) {
            UIUtils.updateLayoutMargin(host.detail.videoHolder, -3, host.detail.layoutBounds.holderTop, -3, host.detail.layoutBounds.holderBottom);
            host.detail.setVideoTopMargin(host.detail.layoutBounds.videoTop);
        }
        UIUtils.clearAnimation(host.detail.getVideoView());
        UIUtils.clearAnimation(host.detail.contentContainer);
        VideoDetailPage.updateVideoVisibility(host.detail, true);
        if (host.needsRefresh) {
            if (host.detail.videoController.getCurrentArticle() == null) {
                host.detail.videoController.setCurrentArticle(host.detail.videoController.getArticle());
            }
            // The floating presenter is paused and float mode is turned off, unless the video is
            // playing and the presenter cannot play this article. In that case floating playback
            // starts instead.
            if (host.detail.videoController == null || !host.detail.videoController.isPlaying() || host.tabHelper == null || host.tabHelper.canPlayArticle(host.detail.videoController.getArticle())) {
                if (!(host.detail.videoController == null || host.tabHelper == null)) {
                    host.tabHelper.onFloatingPause();
                    host.detail.videoController.setFloatMode(false);
                }
            } else {
                host.tabHelper.onFloatingStart(1001);
            }
        }
        host.detail.refreshAfterHide();
    }
}
