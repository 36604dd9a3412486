/*
 * Passes the switch state straight to the fragment's app settings through setHideInForeground;
 * nothing else is stored and the app is not restarted.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

class PlayerSettingSixListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperSettingsFragment2 owner;

    PlayerSettingSixListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.appSettings.setHideInForeground(isChecked);
    }
}
