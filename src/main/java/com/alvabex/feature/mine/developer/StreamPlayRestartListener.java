/*
 * Saves the switch through AppData.setIconSwitchEnabled, then posts a RestartRunnable on the
 * switch view so the app restarts one second later.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

import com.ss.android.newmedia.AppData;

class StreamPlayRestartListener implements CompoundButton.OnCheckedChangeListener {

    final DeveloperSettingsFragment2 owner;

    StreamPlayRestartListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppData.setIconSwitchEnabled(owner.activity, isChecked);
        buttonView.postDelayed(new RestartRunnable(this), 1000);
    }

}
