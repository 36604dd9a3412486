package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * A pull-to-refresh view, as its listeners see it.
 */
public interface d {

    /** Told when the user pulled far enough to refresh. */
    interface b<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told which end was pulled: a() for the start, b() for the end. */
    interface c<V extends View> {
        void a(d refreshView);

        void b(d refreshView);
    }

    /** Told when the user starts pulling. */
    interface d_2 {
        void a();
    }
}
