package com.ss.android.mediamaker.video;

/**
 * Ends the short playback that shows the frame at the sought position.
 */
class CoverSeekRunnable implements Runnable {
    final VideoCoverPickFragment owner;

    CoverSeekRunnable(VideoCoverPickFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.videoView != null) {
            owner.videoView.pause();
        }
    }
}
