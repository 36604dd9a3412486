package com.handmark.pulltorefresh.library;

public interface ScrollCallbacks {

    /**
     * Told when the pull-to-refresh view scrolls.
     */
    interface OnViewScrollListener {
        void onViewScrollChanged(int l, int t, int oldl, int oldt);
    }
}
