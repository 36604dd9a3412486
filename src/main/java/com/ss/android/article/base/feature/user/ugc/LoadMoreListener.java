/*
 * Starts a load-more on downward scrolls once the first visible position is past 1 and the
 * fragment already has data; tryLoadMore adds its own further checks. Stopped scrolls are ignored.
 */
package com.ss.android.article.base.feature.user.ugc;

class LoadMoreListener implements com.ss.android.common.ui.view.recyclerview.ScrollCallback {
    final UgcFeedFragment fragment;

    LoadMoreListener(UgcFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(int dy) {
        if(dy > 0 && fragment.recyclerView != null && fragment.recyclerView.getFirstVisiblePosition() > 1 && !fragment.getDataList().isEmpty())
        {
            fragment.tryLoadMore();
        }
    }

    @Override
    public void onScrollStopped(int distance) {

    }
}
