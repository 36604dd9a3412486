/*
 * Passes the switch state straight to the fragment's app settings through setHideNotWifi; nothing
 * else is stored and the app is not restarted.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

class PlayerSettingEightListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperSettingsFragment2 owner;

    PlayerSettingEightListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.appSettings.setHideNotWifi(isChecked);
    }
}
