/*
 * Waits for a global layout that gives the detail list a real height. It then stores the list's
 * top and bottom in window coordinates in screenLocation, runs the scroll listener once with zero
 * deltas so the first visibility and exposure checks happen, and removes itself.
 */
package com.alvabex.feature.detail;

import android.view.ViewTreeObserver;

class ScrollPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoDetailContentView fragment;

    ScrollPositionListener(VideoDetailContentView videoDetailContentView) {
        fragment = videoDetailContentView;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.detailHolder != null && fragment.detailHolder.recyclerView != null) {
            if (fragment.screenLocation == null) {
                fragment.screenLocation = new int[2];
            }
            int[] iArr = new int[2];
            fragment.detailHolder.recyclerView.getLocationInWindow(iArr);
            // Only the y coordinate is used. Example: a list at window y 200 with height 1000
            // stores [200, 1200].
            fragment.screenLocation[0] = iArr[1];
            fragment.screenLocation[1] = iArr[1] + fragment.detailHolder.recyclerView.getHeight();
            // A zero height leaves the listener registered so that it runs again on the next
            // layout.
            if (fragment.screenLocation[0] < fragment.screenLocation[1]) {
                fragment.scrollListener.onScrolled(fragment.detailHolder.recyclerView, 0, 0);
                fragment.detailHolder.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                fragment.layoutListener = null;
            }
        }
    }
}
