/*
 * When run, calls hideDanmakuPlaceholder(true) on its FeedCellController, so that step can be
 * posted to run later.
 */
package com.alvabex.feature.feed.video;

class ShowPgcRunnable implements Runnable {
    final FeedCellController holder;

    ShowPgcRunnable(FeedCellController holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.hideDanmakuPlaceholder(true);
    }
}
