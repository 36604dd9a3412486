/*
 * Forwards RecyclerView scroll events to the fragment. State changes pass straight through, and
 * each scroll passes the first visible position, the visible child count and the total item count
 * for load-on-scroll.
 */
package com.alvabex.feature.feed.list;

import android.support.v7.widget.RecyclerView;

class FeedScrollListener extends RecyclerView.OnScrollListener {
    final FeedListFragment presenter;

    FeedScrollListener(FeedListFragment fragment) {
        this.presenter = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        presenter.onScrollStateChanged(newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        presenter.onScrollLoad(presenter.pullRefreshView.getFirstVisiblePosition(), presenter.pullRefreshView.getChildCount(), presenter.pullRefreshView.getCount());
    }
}
