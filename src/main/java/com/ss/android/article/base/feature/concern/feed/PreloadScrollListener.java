package com.ss.android.article.base.feature.concern.feed;

import com.ss.android.common.ui.view.recyclerview.OnScrollDistanceListener;

/**
 * While the user scrolls down past the first rows of a non-empty follow list, the fragment checks
 * whether to load the next page.
 */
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
        if (scrollYDel > 0 && fragment.mListview != null && fragment.mListview.getScrollY() >= 0
                && fragment.mListview.getFirstVisiblePosition() > 1 && !fragment.getCellRefs().isEmpty()) {
            fragment.checkLoadMore();
        }
    }
}
