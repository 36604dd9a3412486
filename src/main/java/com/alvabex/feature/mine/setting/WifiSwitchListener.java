/*
 * Forwards each change of its switch to setAutoPlayNext on the settings activity, passing the new
 * checked state unchanged.
 */
package com.alvabex.feature.mine.setting;

import android.widget.CompoundButton;

class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {
    
    final BaseSettingActivity activity;

    WifiSwitchListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setAutoPlayNext(isChecked);
    }
    
}
