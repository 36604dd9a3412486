/*
 * Click handler that toggles the digg state through the holder, but only once the action layout
 * exists; otherwise the click is ignored.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

class FollowClickListener implements android.view.View.OnClickListener {
    final FeedVideoViewHolder holder;
    FollowClickListener(FeedVideoViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        if(holder.mActionLayout!=null)
            holder.toggleDigg();
    }

}
