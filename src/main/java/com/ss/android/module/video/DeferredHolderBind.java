/*
 * Deferred task that hands a saved bundle to a view holder when run; only holders that implement
 * FeedStateRestorer restore it, and any other holder is left untouched.
 */
package com.ss.android.module.video;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ss.android.module.feed.FeedStateRestorer;

class DeferredHolderBind implements Runnable {
    final AutoPlayCoordinator host;
    final RecyclerView.ViewHolder viewHolder;
    final Bundle bundle;

    DeferredHolderBind(AutoPlayCoordinator host, RecyclerView.ViewHolder vh, Bundle bundle) {
        this.host = host;
        viewHolder = vh;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (viewHolder instanceof FeedStateRestorer) {
            ((FeedStateRestorer) viewHolder).restoreState(bundle);
        }
    }
}
