/*
 * Scroll hook that asks the video fragment to check whether more data should load.
 */
package com.ss.android.article.base.feature.user.ugc;

import com.ss.android.common.ui.view.recyclerview.ScrollListener;

class UgcLoadMoreListener implements ScrollListener {

    final UgcVideoFragment owner;

    UgcLoadMoreListener(UgcVideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollChanged(int dy) {
        // The check runs only when scrolling down, when the pull-to-refresh view is not pulled
        // (scrollY not negative), when the list is past its second item and when cells are loaded;
        // for example, dy 12 at first visible position 3 triggers it.
        if (dy > 0 && owner.pullToRefreshList.getScrollY() >= 0 &&
                owner.recyclerView != null && owner.recyclerView.getFirstVisiblePosition() > 1 &&
                !owner.getCells().isEmpty()) {
            owner.checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {

    }

}
