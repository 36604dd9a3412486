/*
 * Stores the back-to-refresh choice in the shared settings, marks the activity's settings as
 * changed, and logs the switch position as "on" or "off".
 */
package com.alvabex.feature.mine.setting;

import android.widget.CompoundButton;

import com.ss.android.common.applog.AppLogger2;

class BackRefreshSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final BaseSettingActivity activity;

    BackRefreshSwitchListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The setting is stored as a number, not a boolean: checked stores 2 and unchecked stores
        // 3.
        activity.mSettings.setVideoPressBackToRefresh(isChecked ? 2 : 3);
        activity.settingsChanged = true;
        AppLogger2.onEvent("back_refresh_switch_click",  "switch_type", isChecked ? "on" : "off");
    }
}
