/*
 * Scroll listener that starts a page load when the list nears its end.
 */
package com.alvabex.feature.mine.mytab;

import android.support.v7.widget.RecyclerView;

class PreloadScrollListener extends RecyclerView.OnScrollListener {
    final MineTabListFragment fragment;

    PreloadScrollListener(MineTabListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {

    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        // With a count of 30, first visible 20 and 6 children, 30 <= 31, so loading runs. A count
        // of 1 or less never triggers it.
        if (fragment.listView.getCount() > 1 && fragment.listView.getCount() <= fragment.listView.getFirstVisiblePosition() + fragment.listView.getChildCount() + 5) {
            fragment.loadMoreIfNeeded();
        }
    }
}
