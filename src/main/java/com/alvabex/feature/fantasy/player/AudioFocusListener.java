/*
 * Reacts to focus changes for one AudioFocusController, writing its pausedAt and muting its
 * player; a gain undoes a loss, and a permanent loss also detaches the listener.
 */
package com.alvabex.feature.fantasy.player;

import android.media.AudioManager;

import com.bytedance.common.utility.Logger;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioFocusController controller;

    AudioFocusListener(AudioFocusController controller) {
        this.controller = controller;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.d("AudioFocusController", "change audio:" + focusChange);
        switch (focusChange) {
            // Regaining focus resets pausedAt to the -1 "held" marker and unmutes.
            case AudioManager.AUDIOFOCUS_GAIN:
                this.controller.pausedAt = -1L;
                this.controller.player.setMute(false);
                return;
            case AudioManager.AUDIOFOCUS_LOSS:
                this.controller.pausedAt = System.currentTimeMillis();
                this.controller.player.setMute(true);
                // After a permanent loss the listener removes itself, so later gains reach it only
                // after requestFocus attaches it again.
                AudioFocusHelper.detach(this);
                return;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            // Ducking is treated like a transient loss, a full mute rather than a lower volume;
            // unmatched values are ignored.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                this.controller.player.setMute(true);
                this.controller.pausedAt = System.currentTimeMillis();
                return;
            default:
        }
    }
}
