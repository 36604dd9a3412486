/*
 * Checks for paging on every scroll of the little video row by passing its first visible position,
 * child count and item count to checkLoadMore.
 */
package com.alvabex.feature.feed.video;

import android.support.v7.widget.RecyclerView;

class LittleVideoScrollListener extends RecyclerView.OnScrollListener {

    private final LittleVideoViewHolder holder;

    LittleVideoScrollListener(LittleVideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if(holder.recyclerView != null) {
            // Guarded because recyclerView stays null until initView finds it.
            holder.checkLoadMore(holder.recyclerView.getFirstVisiblePosition(), holder.recyclerView.getChildCount(),holder.recyclerView.getCount());
        }
    }
}
