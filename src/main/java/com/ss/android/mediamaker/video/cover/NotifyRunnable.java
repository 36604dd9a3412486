/*
 * Posted to the UI thread by ThumbFrameCallback so the thumbnail list refreshes after each new
 * bitmap.
 */
package com.ss.android.mediamaker.video.cover;

class NotifyRunnable implements Runnable {
    final ThumbFrameCallback callback;

    NotifyRunnable(ThumbFrameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.loader.controller.adapter.notifyDataSetChanged();
    }
}
