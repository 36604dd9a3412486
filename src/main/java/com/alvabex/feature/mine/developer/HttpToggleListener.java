/*
 * Saves the force-HTTP switch through DebugPreferences.setForceVideoHttp with the fragment's
 * activity, the setting that isForceVideoHttp reads when the list is built.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

import com.ss.android.common.util.DebugPreferences;

class HttpToggleListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperSettingsFragment2 owner;

    HttpToggleListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugPreferences.setForceVideoHttp(owner.activity, isChecked);
    }
}
