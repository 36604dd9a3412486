/*
 * Handles the offline-save-camera switch. Turning it on asks for write-storage permission and
 * stores true only through WritePermissionCallback once permission is granted, while turning it
 * off stores false immediately. A denial flips the switch back off, which calls this listener
 * again with false, so the stored value becomes false and an off event is logged. The
 * download_switch event is logged on every change, before the permission result is known.
 */
package com.alvabex.feature.mine.setting;

import android.Manifest;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.article.base.app.AppSettings;

class DownloadSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final BaseSettingActivity activity;
    final SwitchCompat switchView;

    DownloadSwitchListener(BaseSettingActivity activity, SwitchCompat switchView) {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked) {
            PermissionManager.getInstance().requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new WritePermissionCallback(this, isChecked));
        } else {
            AppSettings.getInstance().offlineSaveCameraEnabled.set(isChecked);
        }
        AppLogger2.onEventWithParams("download_switch", EventParamsBuilder.build("section", "settings", "status", isChecked ? "on" : "off"));
    }
}
