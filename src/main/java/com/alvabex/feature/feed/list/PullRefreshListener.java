/*
 * Load-more callback of the pull-refresh list that asks the fragment to reload its data.
 */
package com.alvabex.feature.feed.list;

import com.ss.android.article.base.ui.pullrefresh.PullRefreshRecyclerView;

class PullRefreshListener implements PullRefreshRecyclerView.OnLoadMoreListener {

    final FeedListFragment presenter;

    PullRefreshListener(FeedListFragment fragment) {
        this.presenter = fragment;
    }

    @Override
    public void onLoadMore() {
        this.presenter.reloadData();
    }
}
