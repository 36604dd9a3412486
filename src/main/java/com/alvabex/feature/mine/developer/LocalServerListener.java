/*
 * Saves the switch state in the local_server_enabled debug preference, then has the settings
 * fragment restart the app.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

import com.ss.android.common.util.DebugPreferences;

class LocalServerListener implements CompoundButton.OnCheckedChangeListener {

    final DeveloperSettingsFragment2 owner;

    LocalServerListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugPreferences.getInstance().putBoolean("local_server_enabled", isChecked);
        owner.restartApp();
    }
}
