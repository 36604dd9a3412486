/*
 * Reports dialog show and dismiss to SplashController and, on dismissal, closes the app unless the
 * welcome has been accepted.
 */
package com.ss.android.article.base.feature.splash;

import android.content.DialogInterface;

import com.ss.android.common.util.ActivityUtils;
import com.ss.android.newmedia.dialog.DialogHelper;

class SplashDialogDismissListener extends DialogHelper.DialogListenerAdapter {
    final SplashController activity;

    SplashDialogDismissListener(SplashController activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        this.activity.onDialogShowOrDismiss(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.onDialogShowOrDismiss(false);
        // welcomeAccepted is static, so its value is shared by all controllers; while it is still
        // false, the activity is finished and the app exits.
        if (!SplashController.welcomeAccepted) {
            this.activity.activity.finish();
            ActivityUtils.exitApp();
        }
    }
}
