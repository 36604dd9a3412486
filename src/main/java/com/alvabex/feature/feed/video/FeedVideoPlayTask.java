/*
 * Runnable that asks the holder's auto-play coordinator to try feed auto-play for this card with
 * its controller, feed item, related cells, cell and position.
 */
package com.alvabex.feature.feed.video;

import com.ss.android.module.video.AutoPlayCoordinator;

class FeedVideoPlayTask implements Runnable {
    final FeedVideoViewHolder holder;
    FeedVideoPlayTask(FeedVideoViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void run() {
        // Does nothing when the video host or feed item is missing or no coordinator is returned.
        if (holder.mVideoHost!=null && holder.feedItem!=null) {
            AutoPlayCoordinator coordinator = holder.getVideoBridge();
            if(coordinator!=null)
                coordinator.tryFeedAutoPlay(holder.mVideoHost.getVideoController(), holder.feedItem, holder.mRelatedCells, holder.mCellRef, holder.mAdapterPosition, true);
        }
    }
}
