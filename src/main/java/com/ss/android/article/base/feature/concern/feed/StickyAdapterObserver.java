/*
 * Registered on the adapter by SectionItemDecoration.attachAdapter. Every kind of data change
 * calls resetSticky after the superclass method: a full change, a range change with or without a
 * payload, an insert, a remove or a move. The next onDraw therefore rebuilds the header copy from
 * current data.
 */
package com.ss.android.article.base.feature.concern.feed;

import android.support.v7.widget.RecyclerView;

class StickyAdapterObserver extends RecyclerView.AdapterDataObserver {

    final SectionItemDecoration decoration;

    StickyAdapterObserver(SectionItemDecoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        decoration.resetSticky();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        decoration.resetSticky();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        super.onItemRangeChanged(positionStart, itemCount, payload);
        decoration.resetSticky();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        // Inserts, removes and moves shift positions, so the cached stickyPosition_ could point at
        // a different row; resetting forces a fresh search.
        super.onItemRangeInserted(positionStart, itemCount);
        decoration.resetSticky();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        decoration.resetSticky();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        decoration.resetSticky();
    }
}
