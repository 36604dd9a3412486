package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * A pull-to-refresh view, as its listeners see it.
 */
public interface IPullToRefresh {

    /** Told when the user pulled far enough to refresh. */
    interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told which end was pulled: down for the start, up for the end. */
    interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(IPullToRefresh refreshView);

        void onPullUpToRefresh(IPullToRefresh refreshView);
    }

    /** Told when the user starts pulling. */
    interface OnStartPullListener {
        void onStartPull();
    }
}
