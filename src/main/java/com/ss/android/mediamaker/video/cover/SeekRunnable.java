/*
 * Pauses the preview video once the 50 ms delay posted by SeekThumbController.seekTo has passed.
 */
package com.ss.android.mediamaker.video.cover;

class SeekRunnable implements Runnable {
    final SeekThumbController controller;

    SeekRunnable(SeekThumbController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.videoView.pause();
    }
}
