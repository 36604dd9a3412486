package com.ss.android.article.base.feature.concern.feed;

import com.ss.android.article.base.ui.pullrefresh.PullRefreshRecyclerView;

/**
 * Loading more at the list end (the footer was tapped or reached) asks the fragment for the next
 * page as a manual load.
 */
class PullLoadListener implements PullRefreshRecyclerView.OnLoadMoreListener {
    final TabFollowBottomFragment fragment;

    PullLoadListener(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMoreManually();
    }
}
