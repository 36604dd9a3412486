/*
 * Posted task that asks the feed auto-play coordinator to start this cell's video. It passes the
 * host's controller, the feed item, the related cells, the cell and its adapter position, and
 * needs both the host and the feed item.
 */
package com.alvabex.feature.feed.video;

import com.ss.android.module.video.AutoPlayCoordinator;

@SuppressWarnings("WrongConstant")
class PlayVideoRunnable implements Runnable {
    final VideoCellHolder holder;

    PlayVideoRunnable(VideoCellHolder pHolder) {
        holder = pHolder;
    }

    @Override
    public void run() {
        if (holder.videoHost == null || holder.feedItem == null) {
            return;
        }
        AutoPlayCoordinator player = holder.getVideoPlayer();
        if (player != null) {
            // The last argument is true here, while VideoControllerListener.tryAutoPlay passes
            // false. The coordinator's result is ignored.
            player.tryFeedAutoPlay(holder.videoHost.getVideoController(), holder.feedItem,
                    holder.relatedRefs, holder.cellRef, holder.adapterPosition, true);
        }
    }
}
