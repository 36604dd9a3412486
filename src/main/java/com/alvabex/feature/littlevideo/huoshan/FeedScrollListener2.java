/*
 * Asks the owning fragment to recompute its status bar color on every scroll callback of the feed
 * list, after the default handling.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.support.v7.widget.RecyclerView;

class FeedScrollListener2 extends RecyclerView.OnScrollListener {
    final BaseHuoshanFragment owner;

    FeedScrollListener2(BaseHuoshanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        owner.updateStatusBarColor();
    }
}
