/*
 * Click handler that forwards every click, with its view, to the holder's playVideo.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

class ItemClickListener3 implements View.OnClickListener {
    final FeedVideoViewHolder holder;
    ItemClickListener3(FeedVideoViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        holder.playVideo(view);
    }

}
