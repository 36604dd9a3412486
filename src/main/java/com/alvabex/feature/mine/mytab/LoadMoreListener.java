/*
 * Load-more callback from the pull-refresh list that asks the fragment for the next page through
 * requestData.
 */
package com.alvabex.feature.mine.mytab;

import com.ss.android.article.base.ui.pullrefresh.PullRefreshRecyclerView;

class LoadMoreListener implements PullRefreshRecyclerView.OnLoadMoreListener {
    final MineTabListFragment fragment;

    LoadMoreListener(MineTabListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.requestData();
    }
}
