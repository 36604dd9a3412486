/*
 * Click listener that forwards every click on its view to the cell holder's onPlayClick.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener {

    final VideoCellHolder holder;

    ItemClickListener2(VideoCellHolder pHolder) {
        holder = pHolder;
    }

    @Override
    public void onClick(View view) {
        holder.onPlayClick(view);
    }
}
