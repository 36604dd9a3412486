/*
 * Click handler that starts playback for the holder from the clicked view.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final FeedCellController holder;

    ItemClickListener(FeedCellController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.playFromView(view);
    }
}
