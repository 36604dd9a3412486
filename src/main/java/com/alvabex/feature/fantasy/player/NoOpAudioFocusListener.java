/*
 * Focus listener that ignores every focus change; its callback is empty.
 */
package com.alvabex.feature.fantasy.player;

import android.media.AudioManager;

final class NoOpAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
