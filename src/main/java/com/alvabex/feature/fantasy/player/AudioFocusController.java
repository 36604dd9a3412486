/*
 * Mutes and unmutes a player as audio focus comes and goes. requestFocus attaches the
 * AudioFocusListener through AudioFocusHelper, clears pausedAt and unmutes. abandonFocus mutes
 * first and then detaches. While attached, the listener writes pausedAt and mutes or unmutes the
 * same player.
 */
package com.alvabex.feature.fantasy.player;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusController {
    final PlayerControl player;
    /**
     * Time in ms of the last focus loss, or -1 while focus is held.
     */
    long pausedAt = -1L;
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);

    public AudioFocusController(Context context, PlayerControl player) {
        this.player = player;
    }

    public void requestFocus() {
        AudioFocusHelper.attach(this.focusListener);
        this.pausedAt = -1L;
        if (this.player != null) {
            this.player.setMute(false);
        }
    }

    public void abandonFocus() {
        if (this.player != null) {
            this.player.setMute(true);
        }
        AudioFocusHelper.detach(this.focusListener);
    }
}
