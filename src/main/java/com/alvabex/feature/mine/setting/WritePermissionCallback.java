/*
 * Finishes the permission request from DownloadSwitchListener: a grant stores the requested value,
 * and a denial unchecks the switch, which sends false back through that listener.
 */
package com.alvabex.feature.mine.setting;

import com.ss.android.article.base.app.AppSettings;
import com.ss.android.common.app.permission.PermissionCallback;

class WritePermissionCallback extends PermissionCallback {

    final DownloadSwitchListener switchListener;
    final boolean enabled;

    WritePermissionCallback(DownloadSwitchListener switchListener, boolean isChecked) {
        this.switchListener = switchListener;
        this.enabled = isChecked;
    }

    @Override
    public void onPermissionGranted() {
        AppSettings.getInstance().offlineSaveCameraEnabled.set(enabled);
    }

    @Override
    public void onPermissionDenied(String permission) {
        switchListener.switchView.setChecked(false);
    }
}
