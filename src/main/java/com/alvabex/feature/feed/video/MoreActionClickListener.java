/*
 * Keeps a reference to the feed cell holder; the holder passes it to its info layout as the
 * more-action click handler.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

class MoreActionClickListener implements View.OnClickListener {

    final FeedCellViewHolder feedHolder;

    MoreActionClickListener(FeedCellViewHolder feedHolder) {
        this.feedHolder = feedHolder;
    }

    @Override
    public void onClick(View v) {
        if (feedHolder.feedItem == null) {
        }
    }
}
