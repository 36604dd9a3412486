/*
 * Routes a click on an ad cell's root or source name to the holder's onAdClick.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

class FeedAdClickListener implements View.OnClickListener {
    final FeedAdViewHolder holder;

    FeedAdClickListener(FeedAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.onAdClick(v);
    }
}
