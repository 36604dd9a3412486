/*
 * Handles the outcome of a runtime permission request started by PermissionRequestRunnable,
 * reaching the controller and the requested permissions through that runnable. Grant and denial
 * both clear the dialog flag and move the controller to step 3. They then log location
 * authorization events, but only when fine location was among the requested permissions. A custom
 * action instead sets the flag and queues a task on the controller's scheduler, which later
 * switches to step 3.
 */
package com.ss.android.article.base.feature.splash;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.app.permission.PermissionResultCallback;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.newmedia.util.ArrayUtils;

class PermissionCallback extends PermissionResultCallback {
    final PermissionRequestRunnable request;

    PermissionCallback(PermissionRequestRunnable request2) {
        this.request = request2;
    }

    @Override
    public void onPermissionGranted() {
        if (Logger.debug()) {
            Logger.d("Launch", "SplashActivity.onPermissionGranted");
        }
        this.request.activity.onDialogShowOrDismiss(false);
        this.request.activity.switchStep(3);
        // On grant, both the show event and the confirm event are logged.
        if (ArrayUtils.containsElement(this.request.permissions, "android.permission.ACCESS_FINE_LOCATION")) {
            AppLogger2.logEvent("location_auth_show");
            AppLogger2.logEvent("location_auth_confirm");
        }
    }

    @Override
    public void onPermissionDenied(String deniedPermission) {
        if (Logger.debug()) {
            Logger.d("Launch", "SplashActivity.onPermissionDenied");
        }
        this.request.activity.onDialogShowOrDismiss(false);
        this.request.activity.switchStep(3);
        if (ArrayUtils.containsElement(this.request.permissions, "android.permission.ACCESS_FINE_LOCATION")) {
            boolean confirmed;
            // After the shared show event, a true rationale result logs confirm and a false result
            // logs close.
            if (PermissionManager.getInstance().shouldShowRationale(this.request.activity.activity, "android.permission.ACCESS_FINE_LOCATION")) {
                confirmed = true;
            } else {
                confirmed = false;
            }
            AppLogger2.logEvent("location_auth_show");
            AppLogger2.logEvent(confirmed ? "location_auth_confirm" : "location_auth_close");
        }
    }

    @Override
    public void onPermissionCustomAction(String[] permissions) {
        if (Logger.debug()) {
            Logger.d("Launch", "SplashActivity.onPermissionCustomAction");
        }
        // Unlike grant and denial, this sets the flag to true, and the switch to step 3 is
        // deferred to the scheduled task.
        this.request.activity.onDialogShowOrDismiss(true);
        this.request.activity.scheduler.addTask(new PermissionCustomActionTask(this));
    }
}
