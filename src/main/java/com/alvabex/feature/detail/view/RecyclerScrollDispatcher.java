/*
 * Recycler scroll listener that forwards each scrolled callback to an optional ScrollTickListener,
 * such as ScrollBarRefresher. With a null tick listener, only the base call runs.
 */
package com.alvabex.feature.detail.view;

import android.support.v7.widget.RecyclerView;

class RecyclerScrollDispatcher extends RecyclerView.OnScrollListener {

    final DetailScrollView scrollView;
    final ScrollTickListener tickListener;

    RecyclerScrollDispatcher(DetailScrollView scrollView,
                                     ScrollTickListener tickListener) {
        this.scrollView = scrollView;
        this.tickListener = tickListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (tickListener != null) {
            tickListener.onScrollTick();
        }
    }
}
