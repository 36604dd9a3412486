/*
 * Copies the switch state into the key_video_player_toast boolean debug preference; the app is not
 * restarted and the owner is not used.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

import com.ss.android.common.util.DebugPreferences;

class VideoPlayerToastListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperSettingsFragment2 owner;

    VideoPlayerToastListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugPreferences.getInstance().putBoolean("key_video_player_toast", isChecked);
    }
}
