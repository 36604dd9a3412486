package com.alvabex.feature.fantasy.player;

import android.content.Context;
import android.media.AudioManager;

import com.alvabex.feature.fantasy.sdk.FantasySdk;

/**
 * Requests (attach) or gives up (detach) music audio focus for a listener through the app's
 * AudioManager. Without an application both do nothing.
 */
class AudioFocusHelper {

    private static AudioManager audioManager() {
        Context context = FantasySdk.getApplication();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    static void attach(AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager manager = audioManager();
        if (manager != null && listener != null) {
            manager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    static void detach(AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager manager = audioManager();
        if (manager != null && listener != null) {
            manager.abandonAudioFocus(listener);
        }
    }
}
