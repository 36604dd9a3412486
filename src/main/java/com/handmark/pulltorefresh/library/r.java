package com.handmark.pulltorefresh.library;

/**
 * What the refresh tips controller needs of a pull-to-refresh list.
 */
public interface r {
    com.handmark.pulltorefresh.library.a.BaseLoadingLayout getHeaderLayout();

    State getState();

    void a(boolean notify, State state, PullToRefreshBase.OnSmoothScrollFinishedListener listener, boolean doScroll);

    void b(int fromValue);
}
