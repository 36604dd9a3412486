/*
 * Copies the switch state into a boolean debug preference for the auto clean cache test button;
 * the app is not restarted and the owner is not used.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

import com.ss.android.common.util.DebugPreferences;

class AutoCleanCacheListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperSettingsFragment2 owner;

    AutoCleanCacheListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugPreferences.getInstance().putBoolean("video_auto_clean_cache_test_btn_enabled", isChecked);
    }
}
