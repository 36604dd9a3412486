/*
 * Reacts to app bar scroll offsets by posting an AppBarOffsetTask onto the follow fragment's
 * coordinator layout. The video position is then rechecked on a later turn of the UI queue, and a
 * callback that repeats the last offset posts nothing.
 */
package com.ss.android.article.base.feature.main;

import android.support.design.widget.AppBarLayout;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final FollowTabFragment followFragment;
    private int lastOffset;

    AppBarOffsetListener(FollowTabFragment followTabFragment) {
        this.followFragment = followTabFragment;
        // Starting at Integer.MIN_VALUE means the first ordinary offset differs from it and posts
        // a task.
        this.lastOffset = Integer.MIN_VALUE;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (this.followFragment.coordinatorLayout != null && verticalOffset != this.lastOffset) {
            this.lastOffset = verticalOffset;
            this.followFragment.coordinatorLayout.post(new AppBarOffsetTask(this));
        }
    }
}
