/*
 * Runs after the smooth scroll to the auto-play position has settled. It hands the stored bundle
 * to that position's view holder through restoreState and, if the item's top sits above the list
 * edge, scrolls so the top lines up.
 */
package com.ss.android.module.video;

import android.support.v7.widget.RecyclerView;

import com.bytedance.common.utility.Logger;
import com.ss.android.module.feed.FeedStateRestorer;

class FeedAutoPlayRunnable implements Runnable {

    final FeedAutoPlayScrollCallback task;

    FeedAutoPlayRunnable(FeedAutoPlayScrollCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (AutoPlayCoordinator.debugEnabled) {
            Logger.d(AutoPlayCoordinator.TAG, "handleFeedAutoPlay plan2: play when smooth scroll end, pos = "
                    + task.position);
        }

        RecyclerView.ViewHolder lastVh =
                task.recyclerView.findViewHolderForAdapterPosition(task.position);
        // A holder that is missing or is not a FeedStateRestorer is left alone.
        if (lastVh instanceof FeedStateRestorer) {
            ((FeedStateRestorer) lastVh).restoreState(task.bundle);
            // 顶部超出列表时，滚动使其顶部对齐
            int viewTop = lastVh.itemView.getTop();
            if (viewTop < 0) {
                task.recyclerView.scrollBy(0, viewTop);
            }
        }
    }
}
