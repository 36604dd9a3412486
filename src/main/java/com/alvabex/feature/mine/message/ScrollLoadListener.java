/*
 * Triggers MessageFragment's near-end check on every scroll, but only once the fragment's view
 * exists, so checkLoadMore never runs early.
 */
package com.alvabex.feature.mine.message;

import android.support.v7.widget.RecyclerView;

class ScrollLoadListener extends RecyclerView.OnScrollListener {
    final MessageFragment fragment;

    ScrollLoadListener(MessageFragment messageFragment) {
        fragment = messageFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (fragment.isViewCreated()) {
            fragment.checkLoadMore();
        }
    }
}
