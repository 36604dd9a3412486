/*
 * Saves whether the traffic cover is shown, swaps the tip text to match, and marks the settings as
 * changed.
 */
package com.alvabex.feature.mine.setting;

import android.widget.CompoundButton;

import com.zenretor.android.R;

class MobileTrafficSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final BaseSettingActivity activity;

    MobileTrafficSwitchListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.mSettings.setShowTrafficCover(isChecked);
        // Checked selects the every-time tip string and unchecked selects the once string, so the
        // label follows the value just stored.
        activity.mobileTrafficTipText.setText(isChecked ? R.string.setting_mobile_traffic_everytime : R.string.setting_mobile_traffic_once);
        activity.settingsChanged = true;
    }
}
