/*
 * Forwards scroll events from the results list to the fragment. Each state change updates header
 * visibility, and each scroll step asks checkLoadMore whether the visible rows are close enough to
 * the end to fetch another page.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.support.v7.widget.RecyclerView;

class ResultsScrollListener extends RecyclerView.OnScrollListener {
    final MineContentSearchFragment owner;

    ResultsScrollListener(MineContentSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int state) {
        owner.updateHeaderVisibility(state);
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        owner.checkLoadMore(owner.recyclerView.getFirstVisiblePosition(),
                owner.recyclerView.getChildCount(), owner.recyclerView.getCount());
    }
}
