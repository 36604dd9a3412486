/*
 * Saves the switch under media_follow_ui and also sets key_media_follow_ui_debug to true on every
 * toggle, so that key stays true even after the switch is turned off.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

import com.ss.android.common.util.DebugPreferences;

class MediaFollowUiListener implements CompoundButton.OnCheckedChangeListener {

    final DeveloperSettingsFragment2 owner;

    MediaFollowUiListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugPreferences.getInstance().putBoolean("media_follow_ui", isChecked);
        DebugPreferences.getInstance().putBoolean("key_media_follow_ui_debug", true);
    }

}
