/*
 * After layout, records the vertical window bounds of the detail scroll view into the fragment's
 * locationInWindow, which DetailScrollListener reads for visibility.
 */
package com.alvabex.feature.detail.article;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ArticleDetailFragment detail;

    GlobalLayoutListener(ArticleDetailFragment articleDetailFragment) {
        this.detail = articleDetailFragment;
    }

    @Override
    public void onGlobalLayout() {
        if (this.detail.viewHolder != null && this.detail.viewHolder.recyclerView != null) {
            // The array is created once and then reused; index 0 holds the top and index 1 the
            // bottom.
            if (this.detail.locationInWindow == null) {
                this.detail.locationInWindow = new int[2];
            }
            int[] location = new int[2];
            this.detail.viewHolder.scrollView.getLocationInWindow(location);
            this.detail.locationInWindow[0] = location[1];
            // For example, a top of 200 with height 0 gives [200, 200], so the listener stays
            // attached; a height of 900 gives [200, 1100] and removes it.
            this.detail.locationInWindow[1] = location[1] + this.detail.viewHolder.scrollView.getHeight();
            // Stop listening once the scroll view has a real height
            if (this.detail.locationInWindow[0] < this.detail.locationInWindow[1]) {
                this.detail.viewHolder.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }
}
