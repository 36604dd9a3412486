/*
 * Writes the close-splash-ad switch state to the shared DebugPreferences instance under
 * key_close_splash_ad, which buildTestItems reads back, default false, as the switch's starting
 * state.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

import com.ss.android.common.util.DebugPreferences;

class CloseSplashAdListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperSettingsFragment2 owner;

    CloseSplashAdListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugPreferences.getInstance().putBoolean("key_close_splash_ad", isChecked);
    }
}
