/*
 * On a MediaPlayer error, restores the given stream to the volume passed in at construction,
 * through PushSoundManager, and logs the error codes when debug logging is on.
 */
package com.ss.android.newmedia.message;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.bytedance.common.utility.Logger;

class SoundPlayErrorListener implements MediaPlayer.OnErrorListener {

    final PushSoundManager owner;
    final AudioManager audioManager;
    final int streamType;
    final int volume;

    SoundPlayErrorListener(PushSoundManager owner, AudioManager audioManager, int streamType, int volume) {
        this.owner = owner;
        this.audioManager = audioManager;
        this.streamType = streamType;
        this.volume = volume;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        owner.restoreVolume(audioManager, streamType, volume);
        if(Logger.debug())
        {
            Logger.e("CustomSoundManager", "play error, what: " + what + ", extra: " + extra);
        }
        // Returning true marks the error handled, so MediaPlayer does not also call its
        // OnCompletionListener.
        return true;
    }
}
