/*
 * Opens the held video cell's detail page whenever its action button is clicked, passing both
 * feed-view flags as false and video parameters freshly built by the holder.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.ss.android.module.feed.FeedView;

class ActionButtonClickListener implements View.OnClickListener {

    final VideoCellHolder holder;

    ActionButtonClickListener(VideoCellHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.openDetail(v, new FeedView.FeedViewOptions(false, false, holder.createVideoParams()));
    }
}
