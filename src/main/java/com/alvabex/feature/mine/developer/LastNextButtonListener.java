/*
 * Saves the switch as 1 or 0 in the fragment's app settings under the last/next button key, then
 * restarts the app straight through ActivityUtils rather than through the fragment.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

import com.ss.android.common.util.ActivityUtils;

class LastNextButtonListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperSettingsFragment2 owner;

    LastNextButtonListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.appSettings.putIntPref("video_last_next_btn_enabled", isChecked ? 1 : 0);
        ActivityUtils.restartApp();
    }
}
