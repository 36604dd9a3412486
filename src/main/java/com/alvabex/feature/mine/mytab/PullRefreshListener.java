/*
 * Pull-to-refresh handler. Unless a load is already running, it returns to first-page mode, clears
 * lastLoadTime so the paging throttle no longer blocks, and requests data.
 */
package com.alvabex.feature.mine.mytab;

import com.ss.android.article.base.ui.pullrefresh.PullRefreshRecyclerView;

class PullRefreshListener implements PullRefreshRecyclerView.OnRefreshListener {
    final MineTabListFragment fragment;

    PullRefreshListener(MineTabListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.isLoading) {
            fragment.isFirstPage = true;
            fragment.setLastLoadTime(false);
            fragment.requestData();
        }
    }
}
