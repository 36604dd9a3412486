/*
 * Handles pull-to-refresh. If no refresh type is set yet (zero or below), it sets type 5 and logs
 * a "pull" refresh; it then always refreshes.
 */
package com.alvabex.feature.feed.list;

import com.ss.android.article.base.ui.pullrefresh.PullRefreshRecyclerView;

class PullLoadListener implements PullRefreshRecyclerView.OnRefreshListener {

    final FeedListFragment presenter;

    PullLoadListener(FeedListFragment fragment) {
        this.presenter = fragment;
    }

    @Override
    public void onRefresh() {
        if (this.presenter.refreshType <= 0) {
            this.presenter.refreshType = 5;
            this.presenter.sendRefreshLog("pull");
        }
        this.presenter.doRefresh();
    }
}
