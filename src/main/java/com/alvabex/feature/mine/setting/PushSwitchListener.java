/*
 * Forwards each change of its switch to setNotifyEnabled on the settings activity, passing the new
 * checked state unchanged.
 */
package com.alvabex.feature.mine.setting;

import android.widget.CompoundButton;

class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
    
    final BaseSettingActivity activity;

    PushSwitchListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setNotifyEnabled(isChecked);
    }

}
