/*
 * Runs SystemMessageFragment's near-end check on each scroll event, but only after the fragment's
 * view exists, so checkLoadMore never runs early.
 */
package com.alvabex.feature.mine.message;

import android.support.v7.widget.RecyclerView;

class SystemScrollLoadListener extends RecyclerView.OnScrollListener {
    final SystemMessageFragment fragment;

    SystemScrollLoadListener(SystemMessageFragment systemMessageFragment) {
        fragment = systemMessageFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (fragment.isViewCreated()) {
            fragment.checkLoadMore();
        }
    }
}
