/*
 * Forwards a click on the info layout's dislike control to the holder's feedItem as action 0 with
 * the cell's position.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

class DislikeClickListener implements View.OnClickListener {

    final FeedCellViewHolder feedHolder;

    DislikeClickListener(FeedCellViewHolder feedHolder) {
        this.feedHolder = feedHolder;
    }

    @Override
    public void onClick(View v) {
        if (feedHolder.feedItem != null) {
            feedHolder.feedItem.onItemAction(feedHolder.position, v, 0, null);
        }
    }
}
