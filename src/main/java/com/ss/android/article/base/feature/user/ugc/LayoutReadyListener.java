/*
 * Runs once after the fragment's container lays out: it unregisters itself first so later layout
 * passes don't resize again, then stretches the container to the screen bottom.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UgcFeedFragment fragment;

    LayoutReadyListener(UgcFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.viewContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.adjustContainerHeight();
    }
}
