/*
 * Click handler that starts in-feed playback through the holder, with both option flags false and
 * the holder's current play parameters.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.ss.android.module.feed.FeedView.FeedViewOptions;

class ActionClickListener2 implements android.view.View.OnClickListener {
    final FeedVideoViewHolder holder;
    ActionClickListener2(FeedVideoViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        holder.playInFeed(view, new FeedViewOptions(false, false, holder.buildPlayParams()));
    }
}
