/*
 * A Runnable that, when run, pauses the video view of the VideoCoverPickFragment it holds.
 */
package com.ss.android.mediamaker.video;

class CaptureRunnable implements Runnable {
    final VideoCoverPickFragment controller;

    CaptureRunnable(VideoCoverPickFragment controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.videoView.pause();
    }
}
