/*
 * Fetches more results when scrolling goes idle. If the reported state is positive, the
 * pull-to-refresh view is not scrolled below zero, results exist and the first visible position is
 * past 1, it calls the fragment's loadMore, whose own guards still apply.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import com.ss.android.common.ui.view.recyclerview.ScrollStateListener;

class ScrollLoadListener implements ScrollStateListener {
    final MineContentSearchFragment owner;

    ScrollLoadListener(MineContentSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollIdle(int state) {
        if (state > 0 && owner.refreshView.getScrollY() >= 0 && owner.recyclerView != null) {
            int first = owner.recyclerView.getFirstVisiblePosition();
            if (first > 1 && !owner.cellRefs.isEmpty()) {
                owner.loadMore();
            }
        }
    }

    @Override
    public void onScrollMove(int dy) {
    }
}
