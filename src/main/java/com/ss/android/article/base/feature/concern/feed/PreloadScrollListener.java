package com.ss.android.article.base.feature.concern.feed;

import com.ss.android.common.ui.view.recyclerview.OnScrollDistanceListener;

class PreloadScrollListener implements OnScrollDistanceListener {
    final TabFollowBottomFragment fragment;

    PreloadScrollListener(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Nothing happens when a scroll finishes.
     */
    @Override
    public void onScrollFinished(int scrollYDel) {

    }

    @Override
    public void onScrollChanged(int scrollYDel) {
        // Only positive scroll deltas count, and only once past the second item with cells already
        // loaded.
        if (scrollYDel > 0 && fragment.recyclerView.getScrollY() >= 0) {
            if (fragment.recyclerView != null && fragment.recyclerView.getFirstVisiblePosition() > 1 && !fragment.getCellRefs().isEmpty() ) {
                fragment.tryLoadMore();
            }
        }
    }
}
