/*
 * Switch listener that writes the checked state into the toastWhenHeartBeatFromPull setting,
 * storing 1 when checked and 0 when unchecked, each time it changes.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

import com.alvabex.feature.fantasy.settings.FantasySettings;

class ToastWhenHeartBeatFromPullListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperSettingsFragment2 settings;

    ToastWhenHeartBeatFromPullListener(DeveloperSettingsFragment2 fragment) {
        this.settings = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        FantasySettings.getInstance().toastWhenHeartBeatFromPull.setValue(checked ? 1 : 0);
    }
}
