/*
 * Limits scroll-bar wake-ups to at most one per 16 ms of animation time. For example, ticks at
 * 100, 110 and 117 ms wake the bars at 100 and 117 only.
 */
package com.alvabex.feature.detail.view;

import android.view.animation.AnimationUtils;

class ScrollBarRefresher implements ScrollTickListener {

    final DetailScrollView scrollView;
    long lastRefreshTime;

    ScrollBarRefresher(DetailScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollTick() {
        long systemTime = AnimationUtils.currentAnimationTimeMillis();
        if (systemTime - lastRefreshTime >= 16L) {
            lastRefreshTime = systemTime;
            scrollView.awakenScrollBars();
        }
    }
}
