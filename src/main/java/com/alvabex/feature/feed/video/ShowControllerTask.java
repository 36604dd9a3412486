/*
 * Runnable that hides the danmaku placeholder through the holder, passing true.
 */
package com.alvabex.feature.feed.video;

class ShowControllerTask implements Runnable {
    final FeedVideoViewHolder holder;
    ShowControllerTask(FeedVideoViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void run() {
        holder.hideDanmuPlaceholder(true);
    }
}
