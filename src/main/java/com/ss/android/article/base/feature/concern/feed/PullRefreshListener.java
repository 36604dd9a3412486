package com.ss.android.article.base.feature.concern.feed;

import com.ss.android.article.base.ui.pullrefresh.PullRefreshRecyclerView;

/**
 * A pull on the follow list: a pull that no other source started is logged as "pull" and marked
 * as a user pull (source 1), then the fragment refreshes.
 */
class PullRefreshListener implements PullRefreshRecyclerView.OnRefreshListener {
    final TabFollowBottomFragment fragment;

    PullRefreshListener(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.mRefreshFrom <= 0) {
            fragment.mRefreshFrom = 1;
            fragment.logRefreshEvent("pull");
        }
        fragment.doRefresh();
    }
}
