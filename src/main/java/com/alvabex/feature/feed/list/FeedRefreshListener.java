/*
 * When the list header changes size, calls the fragment's setVisibleState with both flags false.
 */
package com.alvabex.feature.feed.list;

import com.ss.android.common.ui.view.HeaderSizeChangeListener;

class FeedRefreshListener implements HeaderSizeChangeListener {

    final FeedListFragment presenter;

    FeedRefreshListener(FeedListFragment fragment) {
        this.presenter = fragment;
    }

    @Override
    public void onHeaderSizeChanged() {
        this.presenter.setVisibleState(false, false);
    }
}
