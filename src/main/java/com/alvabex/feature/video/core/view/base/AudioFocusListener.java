package com.alvabex.feature.video.core.view.base;

import android.media.AudioManager;

import com.alvabex.feature.video.core.VideoLogger;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final VideoController controller;

    AudioFocusListener(VideoController controller) {
        this.controller = controller;
    }

    /**
     * On AUDIOFOCUS_LOSS or AUDIOFOCUS_LOSS_TRANSIENT while playing, pauses the player
     * and gives up focus. Other focus changes are ignored. startVideo clears pausedByFocus.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if ((focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) && this.controller.isPlayingState()) {
            VideoLogger.log("onAudioFocusChange");
            this.controller.pausedByFocus = true;
            if (this.controller.player != null) {
                this.controller.player.f();
                this.controller.abandonAudioFocus();
            }
        }
    }
}
