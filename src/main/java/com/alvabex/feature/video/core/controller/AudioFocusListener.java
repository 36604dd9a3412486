/*
 * Reacts to audio focus loss, whether temporary or permanent, while the controller is playing. It
 * marks the video as ended, calls the player's f method and gives up the controller's audio focus.
 */
package com.alvabex.feature.video.core.controller;

import android.media.AudioManager;

import com.alvabex.feature.video.core.VideoLogger;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final XGVideoController controller;
    AudioFocusListener(XGVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (controller.isPlaying()) {
                VideoLogger.log("onAudioFocusChange");
                controller.isVideoEnded = true;

                // The ended flag is set even when no player exists; only the player call and
                // releasing focus depend on one.
                if (controller.player != null) {
                    controller.player.f();
                    controller.abandonAudioFocus();

                }
            }

        }

    }
}
