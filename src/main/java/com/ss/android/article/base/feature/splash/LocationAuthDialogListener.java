/*
 * Visibility listener whose dismissal also turns notifications on. It reports show and dismiss to
 * SplashController; on dismiss it also enables notify, persists it and advances to step 5.
 */
package com.ss.android.article.base.feature.splash;

import android.content.DialogInterface;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.newmedia.AppData;
import com.ss.android.newmedia.dialog.DialogHelper;

class LocationAuthDialogListener extends DialogHelper.DialogListenerAdapter {
    final SplashController activity;

    LocationAuthDialogListener(SplashController activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        this.activity.onDialogShowOrDismiss(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.onDialogShowOrDismiss(false);
        // The flag is set on the controller before saving, so the persisted value matches the
        // in-memory flag.
        this.activity.notifyEnabled = true;
        AppData.saveNotifyEnabled(BaseApplication.getInstance(), this.activity.notifyEnabled);
        this.activity.switchStep(5);
    }
}
