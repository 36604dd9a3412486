/*
 * Reopens seeking when the video view finishes a seek by setting seekReady, which
 * SeekThumbController.seekTo clears before each seek.
 */
package com.ss.android.mediamaker.video.cover;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final SeekThumbController controller;

    SeekCompleteListener(SeekThumbController controller) {
        this.controller = controller;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        controller.seekReady = true;
    }
}
