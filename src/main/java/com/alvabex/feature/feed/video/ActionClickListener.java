/*
 * Click handler that performs the cell's click with new FeedViewOptions built from false, false
 * and the holder's current cell info.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.ss.android.module.feed.FeedView;

class ActionClickListener implements View.OnClickListener {

    final FeedCellController holder;

    ActionClickListener(FeedCellController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.performClick(view, new FeedView.FeedViewOptions(false, false, this.holder.createCellInfo()));
    }
}
