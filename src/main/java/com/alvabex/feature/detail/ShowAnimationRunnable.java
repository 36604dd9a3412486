/*
 * Finishes showing the detail page. It turns off floating when the floating presenter wants
 * auto-play, clears pageShown and, in fullscreen, resets the video layout and makes the page
 * slideable again.
 */
package com.alvabex.feature.detail;

import com.ss.android.article.base.feature.main.floating.FloatingVideoPresenter;

class ShowAnimationRunnable implements Runnable {
    final ShowAnimationListener host;

    ShowAnimationRunnable(ShowAnimationListener showAnimationListener) {
        host = showAnimationListener;
    }

    @Override
    public void run() {
        FloatingVideoPresenter tabHelper = host.detail.getFloatingPresenter();
        if (tabHelper != null && tabHelper.shouldAutoPlay()) {
            tabHelper.setFloating(false);
        }
        host.detail.pageShown = false;
        if (host.detail.isFullscreen()) {
            VideoDetailPage.resetVideoLayout(host.detail);
            host.detail.setSlideable(true);
        }
    }
}
