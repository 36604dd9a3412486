/*
 * Starts playback as soon as the player reports it is prepared. The stored adapter is not used in
 * onPrepared.
 */
package com.ss.android.media.image;

import android.media.MediaPlayer;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicChooserFragment.MusicAdapter adapter;

    MusicPreparedListener(MusicChooserFragment.MusicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
}
