/*
 * Passes the switch to the fragment's app settings through setVideoWechatMomentsShareWithPic as 1
 * when on and 0 when off; the app is not restarted.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

class PlayerSettingFourListener implements CompoundButton.OnCheckedChangeListener {

    final DeveloperSettingsFragment2 owner;

    PlayerSettingFourListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.appSettings.setVideoWechatMomentsShareWithPic(isChecked ? 1 : 0);
    }

}
