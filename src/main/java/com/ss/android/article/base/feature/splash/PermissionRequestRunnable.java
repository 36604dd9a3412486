/*
 * Starts a runtime permission request for the stored permissions on the controller's activity,
 * first marking a dialog as shown; the PermissionCallback it creates reads both fields back.
 */
package com.ss.android.article.base.feature.splash;

import com.ss.android.common.app.permission.PermissionManager;

class PermissionRequestRunnable implements Runnable {
    final SplashController activity;
    final String[] permissions;

    PermissionRequestRunnable(SplashController activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void run() {
        this.activity.onDialogShowOrDismiss(true);
        PermissionCallback permissionCallback = new PermissionCallback(this);
        PermissionManager.getInstance().requestPermissions(this.activity.activity, this.permissions, permissionCallback);
    }
}
