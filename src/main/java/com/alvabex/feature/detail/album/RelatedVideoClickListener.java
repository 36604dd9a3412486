/*
 * Forwards each click on a related-video row's root view to its RelatedVideoViewHolder, where
 * selection, logging and navigation happen.
 */
package com.alvabex.feature.detail.album;

import android.view.View;

class RelatedVideoClickListener implements View.OnClickListener {
    final RelatedVideoViewHolder holder;

    RelatedVideoClickListener(RelatedVideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.onItemClick(view);
    }
}
