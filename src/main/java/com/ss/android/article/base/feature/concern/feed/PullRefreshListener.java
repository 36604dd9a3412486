package com.ss.android.article.base.feature.concern.feed;

import com.ss.android.article.base.ui.pullrefresh.PullRefreshRecyclerView;

class PullRefreshListener implements PullRefreshRecyclerView.OnRefreshListener {

    final TabFollowBottomFragment fragment;

    PullRefreshListener(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // A refresh type already set by another trigger is kept. Only an unset one becomes 5 and
        // is logged as a pull.
        if (fragment.refreshType <= 0) {
            fragment.refreshType = 5;
            fragment.logCategoryRefresh("pull");
        }

        fragment.markPrimaryShown();
    }
}
