/*
 * Saves the switch as 1 when on and 0 when off in the detail change style debug preference, then
 * has the settings fragment restart the app.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

import com.ss.android.common.util.DebugPreferences;

class DetailChangeStyleListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperSettingsFragment2 owner;

    DetailChangeStyleListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugPreferences.getInstance().putInt("video_detail_change_style", isChecked ? 1 : 0);
        owner.restartApp();
    }
}
