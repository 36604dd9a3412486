/*
 * Scroll listener for the staggered grid. It re-balances spans near the top, collapses tips once
 * scrolling starts, and calls loadMore when the end of the list comes near.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

class FeedScrollListener extends RecyclerView.OnScrollListener {
    final ArticleHuoshanFragment fragment;

    FeedScrollListener(ArticleHuoshanFragment fragmentVar) {
        this.fragment = fragmentVar;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) this.fragment.recyclerView.getLayoutManager();
        int[] positions = new int[2];
        lm.findFirstVisibleItemPositions(positions);
        // The position array is sized for two spans; whenever the first span shows one of
        // positions 0 to 3, span assignments are recomputed.
        if (positions[0] >= 0 && positions[0] <= 3) {
            lm.invalidateSpanAssignments();
        }
        this.fragment.scrollState = i;
        // Any non-idle state with the tip header still open collapses it at once through
        // dismissTipTask.
        if (!(i == 0 || this.fragment.tipView.isHeaderCollapsed(this.fragment.pullRefreshView))) {
            this.fragment.dismissTipTask.run();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        if (!this.fragment.isLoadDisabled && this.fragment.isViewCreated() && this.fragment.recyclerView != null && this.fragment.adapter != null) {
            int[] lastPositions = ((StaggeredGridLayoutManager) this.fragment.recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
            if (lastPositions != null && lastPositions.length > 0) {
                boolean matchLastItem = true;
                // For example, last visible 20 with one footer and one header gives 20; with 25
                // items the gap is 5, within 6, so loadMore runs. An empty adapter never triggers
                // it.
                int realFirst = lastPositions[0] - (this.fragment.recyclerView.getFooterViewsCount() - this.fragment.recyclerView.getHeaderViewsCount());
                if (this.fragment.adapter.getItemCount() <= 0 || this.fragment.adapter.getItemCount() - realFirst > 6) {
                    matchLastItem = false;
                }
                if (matchLastItem) {
                    this.fragment.loadMore();
                }
            }
        }
    }
}
