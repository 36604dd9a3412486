/*
 * Forwards each change of its switch to setAutoPlayOnScroll on the settings activity, passing the
 * new checked state unchanged.
 */
package com.alvabex.feature.mine.setting;

import android.widget.CompoundButton;

class DownloadSwitchListener2 implements CompoundButton.OnCheckedChangeListener {

    final BaseSettingActivity activity;

    DownloadSwitchListener2(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setAutoPlayOnScroll(isChecked);
    }

}
