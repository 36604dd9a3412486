/*
 * Passes the switch state straight to the fragment's app settings through
 * setPushLimitClosedForTest; nothing else is stored and the app is not restarted.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

class PlayerSettingThreeListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperSettingsFragment2 owner;

    PlayerSettingThreeListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.appSettings.setPushLimitClosedForTest(isChecked);
    }
}
