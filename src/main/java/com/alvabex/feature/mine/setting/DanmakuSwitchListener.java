/*
 * Bridges the danmaku switch to BaseSettingActivity.setDanmakuEnabled, inverting the checked state
 * because the switch shows "on" while the stored flag means disabled.
 */
package com.alvabex.feature.mine.setting;

import android.widget.CompoundButton;

class DanmakuSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final BaseSettingActivity activity;

    DanmakuSwitchListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setDanmakuEnabled(!isChecked);
    }
}
