/*
 * Sets the owning VideoRecorder's prepared flag once its MediaPlayer reports ready;
 * setPlayerSource and release clear that flag.
 */
package com.ss.android.media.recorder;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoRecorder recorder;
    PreparedListener(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            recorder.prepared = true;
        }
    }
}
