package com.handmark.pulltorefresh.library;

/**
 * What the refresh tips controller needs of a pull-to-refresh list.
 */
public interface RefreshTipsHost {
    com.handmark.pulltorefresh.library.a.BaseLoadingLayout getHeaderLayout();

    State getState();

    void changeState(boolean notify, State state, PullToRefreshBase.OnSmoothScrollFinishedListener listener, boolean doScroll);

    void closeHeaderFrom(int fromValue);
}
