/*
 * Passes each change of the font switch straight to BaseSettingActivity.setFontEnabled.
 */
package com.alvabex.feature.mine.setting;

import android.widget.CompoundButton;

class FontSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final BaseSettingActivity activity;

    FontSwitchListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setFontEnabled(isChecked);
    }
}
