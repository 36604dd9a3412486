package com.ss.android.article.base.feature.concern.feed;

import android.support.v7.widget.RecyclerView;

class FragmentScrollListener extends RecyclerView.OnScrollListener {

    final TabFollowBottomFragment fragment;

    FragmentScrollListener(TabFollowBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        fragment.onScrollStateChange(newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Every scroll step hands the fragment the first visible position, the on-screen child
        // count and the total item count.
        fragment.handleScrollLoad(fragment.recyclerView.getFirstVisiblePosition(), fragment.recyclerView.getChildCount(), fragment.recyclerView.getCount());
    }
}
