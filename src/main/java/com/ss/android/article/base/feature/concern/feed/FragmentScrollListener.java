package com.ss.android.article.base.feature.concern.feed;

import android.support.v7.widget.RecyclerView;

/**
 * Scroll events of the follow list: state changes go to the fragment's onScrollStateChanged, and
 * every scroll step reports the visible window (first visible position, child count, item count)
 * for paging and impressions.
 */
class FragmentScrollListener extends RecyclerView.OnScrollListener {
    final TabFollowBottomFragment fragment;

    FragmentScrollListener(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        fragment.onScrollStateChanged(newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (fragment.mListview == null) {
            return;
        }
        fragment.onListScroll(fragment.mListview.getFirstVisiblePosition(), fragment.mListview.getChildCount(),
                fragment.mListview.getCount());
    }
}
