/*
 * Handler for the holder's delete view; each click calls FeedCellViewHolder.undoRepin, which
 * reverts the repin and removes the cell.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

class RepinClickListener implements View.OnClickListener {

    final FeedCellViewHolder feedHolder;

    RepinClickListener(FeedCellViewHolder feedHolder) {
        this.feedHolder = feedHolder;
    }

    @Override
    public void onClick(View v) {
        feedHolder.undoRepin();
    }
}
