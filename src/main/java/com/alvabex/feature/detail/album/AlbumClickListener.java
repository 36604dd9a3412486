/*
 * Forwards each click on an album card's root view to the owning AlbumViewHolder, which logs the
 * click and opens the dialog.
 */
package com.alvabex.feature.detail.album;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    final AlbumViewHolder holder;

    AlbumClickListener(AlbumViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.onCardClick(view);
    }
}
