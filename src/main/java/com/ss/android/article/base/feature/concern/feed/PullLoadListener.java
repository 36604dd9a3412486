package com.ss.android.article.base.feature.concern.feed;

import com.ss.android.article.base.ui.pullrefresh.PullRefreshRecyclerView;

class PullLoadListener implements PullRefreshRecyclerView.OnLoadMoreListener {

    final TabFollowBottomFragment fragment;

    PullLoadListener(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Loading more at the list end goes through the fragment's pending refresh request.
     */
    @Override
    public void onLoadMore() {
        fragment.requestPendingRefresh();
    }
}
