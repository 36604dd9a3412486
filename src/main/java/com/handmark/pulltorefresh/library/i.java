package com.handmark.pulltorefresh.library;

public interface i {

    /**
     * Told when the pull-to-refresh view scrolls.
     */
    interface a {
        void a(int l, int t, int oldl, int oldt);
    }
}
