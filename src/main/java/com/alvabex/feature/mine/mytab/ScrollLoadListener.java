/*
 * Scroll callback that asks the fragment to load more while the user scrolls down past the first
 * rows.
 */
package com.alvabex.feature.mine.mytab;

import com.ss.android.common.ui.view.recyclerview.ScrollCallback;

class ScrollLoadListener implements ScrollCallback {
    final MineTabListFragment fragment;

    ScrollLoadListener(MineTabListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(int dy) {
        // Only downward scrolls, where dy is positive, are considered.
        if (dy > 0 && fragment.listView != null) {
            final int scrollY = fragment.listView.getScrollY();
            // canScroll is false only for a negative scroll offset.
            final boolean canScroll = scrollY >= 0;
            // only load more once the list has moved past its first items
            if (canScroll && fragment.listView != null
                    && fragment.listView.getFirstVisiblePosition() > 1
                    && !fragment.getCellRefs().isEmpty()) {
                // loadMoreIfNeeded still applies its own checks: loading state, empty list,
                // network and the 1-second throttle.
                fragment.loadMoreIfNeeded();
            }
        }
    }

    @Override
    public void onScrollFinished(int dy) {
    }
}
