/*
 * Stores the API test environment switch state in the debug preferences under
 * key_api_test_environment, the same key buildTestItems reads for the switch's starting state.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

import com.ss.android.common.util.DebugPreferences;

class ApiTestEnvListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperSettingsFragment2 owner;
    final DebugPreferences prefs;

    ApiTestEnvListener(DeveloperSettingsFragment2 owner, DebugPreferences prefs) {
        this.owner = owner;
        this.prefs = prefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        prefs.putBoolean("key_api_test_environment", isChecked);
    }
}
