/*
 * Persists each toggle of a switch as the app's saved switch state, writing the new checked value
 * through AppData right away; the controller is not consulted.
 */
package com.ss.android.article.base.feature.splash;

import android.widget.CompoundButton;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.newmedia.AppData;

class LocationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SplashController activity;

    LocationSwitchListener(SplashController activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppData.saveSwitchState(BaseApplication.getInstance(), isChecked);
    }
}
