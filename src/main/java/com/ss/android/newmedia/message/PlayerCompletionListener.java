/*
 * Completion listener for a sound started by PushSoundManager. When playback ends it passes the
 * saved volumes to restoreVolume, which clears the playing flag, restores the music volume and
 * releases the player.
 */
package com.ss.android.newmedia.message;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.bytedance.common.utility.Logger;

class PlayerCompletionListener
    implements MediaPlayer.OnCompletionListener
{

    final PushSoundManager owner;
    final AudioManager audioManager;
    final int originalVolume;
    final int playVolume;

    PlayerCompletionListener(PushSoundManager pushsoundmanager, AudioManager audiomanager, int i, int j)
    {
        owner = pushsoundmanager;
        audioManager = audiomanager;
        originalVolume = i;
        playVolume = j;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer)
    {
        owner.restoreVolume(audioManager, originalVolume, playVolume);
        Logger.d("CustomSoundManager", "play complete");
    }
}
