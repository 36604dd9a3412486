/*
 * Handles clicks on a feed cell's root view by forwarding the cell's position and video-cell info
 * to feedItem, then recording the click time in AppData.
 */
package com.alvabex.feature.feed.video;

import android.view.View;

import com.ss.android.module.feed.FeedView;

class RootClickListener2 implements View.OnClickListener {

    final FeedCellViewHolder feedHolder;

    RootClickListener2(FeedCellViewHolder feedHolder) {
        this.feedHolder = feedHolder;
    }

    @Override
    public void onClick(View v) {
        if (feedHolder.feedItem != null) {
            // Both option flags are false; the video info may be null when picView was never
            // looked up.
            FeedView.FeedViewOptions options = new FeedView.FeedViewOptions(false, false, feedHolder.createVideoParams());
            feedHolder.feedItem.onItemClick(feedHolder.position, v, options);
            // The click time is recorded only after feedItem has handled the click.
            feedHolder.appSettings.setVideoLastClickTime(System.currentTimeMillis());
        }
    }
}
