/*
 * Attached to the inner list by createRecyclerView, this passes each onScrolled and
 * onScrollStateChanged event unchanged to the layout's dispatch methods, which forward them to any
 * listener set through setOnScrollListener.
 */
package com.handmark.pulltorefresh.library;

import android.support.v7.widget.RecyclerView;

class ScrollForwarder extends RecyclerView.OnScrollListener {

    final PullToRefreshRecyclerView refreshLayout;

    ScrollForwarder(PullToRefreshRecyclerView layout) {
        refreshLayout = layout;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        refreshLayout.dispatchScrolled(view, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        refreshLayout.dispatchScrollStateChanged(view, newState);
    }
}
