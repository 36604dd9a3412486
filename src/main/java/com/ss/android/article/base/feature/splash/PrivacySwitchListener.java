/*
 * Writes each checked change straight to AppData.saveSwitchState, the same save call
 * LocationSwitchListener makes, so both switches go through one save call with nothing to tell
 * them apart.
 */
package com.ss.android.article.base.feature.splash;

import android.widget.CompoundButton;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.newmedia.AppData;

class PrivacySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SplashController activity;

    PrivacySwitchListener(SplashController activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppData.saveSwitchState(BaseApplication.getInstance(), isChecked);
    }
}
