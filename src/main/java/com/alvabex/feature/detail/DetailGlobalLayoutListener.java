/*
 * Runs after a layout pass of the view tree, resizes followView and then unregisters
 * fragment.mainLayoutListener from followView's observer, so when this object is that listener the
 * resize happens once per registration.
 */
package com.alvabex.feature.detail;

import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;

/**
 * Sizes followView after layout. relatedExpanded chooses -1 or -2 for the height.
 */
class DetailGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoDetailContentView fragment;

    DetailGlobalLayoutListener(VideoDetailContentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        UIUtils.updateLayoutSize(fragment.followView, -3,
                fragment.relatedExpanded ? -1 : -2);
        fragment.followView.getViewTreeObserver()
                .removeGlobalOnLayoutListener(fragment.mainLayoutListener);
    }
}
