/*
 * Posted task that, when run, calls the holder's animateCoverHide with true, without any checks.
 */
package com.alvabex.feature.feed.video;

class ShowOverlayRunnable implements Runnable {
    final VideoCellHolder holder;

    ShowOverlayRunnable(VideoCellHolder pHolder) {
        holder = pHolder;
    }

    @Override
    public void run() {
        holder.animateCoverHide(true);
    }
}
