/*
 * Forwards each change of its switch to the settings activity's setRedPacketEnabled, passing the
 * new checked state unchanged.
 */
package com.alvabex.feature.mine.setting;

import android.widget.CompoundButton;

class AutoPlaySwitchListener implements CompoundButton.OnCheckedChangeListener {
    
    final BaseSettingActivity activity;

    AutoPlaySwitchListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setRedPacketEnabled(isChecked);
    }
    
}
