/*
 * Forwards debounced taps on a UGC video card to the holder's cell selection listener, and ignores
 * taps while the card is disliked or not yet bound.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.ss.android.common.util.DebouncedClickListener;

class ItemClickListener4 extends DebouncedClickListener {
    final UgcVideoViewHolder holder;

    ItemClickListener4(UgcVideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDebouncedClick(View v) {
        if (!holder.disliked && holder.cellClickListener != null && holder.cellRef != null) {
            holder.cellClickListener.onCellSelected(holder.cellRef);
        }
    }
}
