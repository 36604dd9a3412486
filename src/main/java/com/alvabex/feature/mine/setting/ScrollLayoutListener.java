/*
 * Waits for the first global layout after the debug text is set, then removes itself and posts a
 * task that scrolls the page to the bottom. The listener is removed from releaseInfoText's tree
 * observer, the one VersionTapListener registered it on, so it runs once.
 */
package com.alvabex.feature.mine.setting;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VersionTapListener unlockListener;
    final ScrollView scrollView;

    ScrollLayoutListener(VersionTapListener unlockListener, ScrollView scrollView) {
        this.unlockListener = unlockListener;
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        unlockListener.activity.releaseInfoText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        scrollView.post(new ScrollToBottomTask(this));
    }
}
