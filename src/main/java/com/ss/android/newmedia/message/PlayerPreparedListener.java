/*
 * Starts playback once the MediaPlayer finishes the asynchronous preparation that prepareAsync
 * began in PushSoundManager.playSound.
 */
package com.ss.android.newmedia.message;

import android.media.MediaPlayer;

class PlayerPreparedListener
    implements MediaPlayer.OnPreparedListener
{

    final PushSoundManager owner;

    PlayerPreparedListener(PushSoundManager pushsoundmanager)
    {
        owner = pushsoundmanager;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer)
    {
        mediaplayer.start();
    }
}
