/*
 * Reports dialog visibility to SplashController, calling onDialogShowOrDismiss(true) on show and
 * onDialogShowOrDismiss(false) on dismiss. It does nothing else, unlike the location and splash
 * dismiss listeners, which add work on dismissal.
 */
package com.ss.android.article.base.feature.splash;

import android.content.DialogInterface;

import com.ss.android.newmedia.dialog.DialogHelper;

class DialogVisibilityListener extends DialogHelper.DialogListenerAdapter {
    final SplashController activity;

    DialogVisibilityListener(SplashController activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        this.activity.onDialogShowOrDismiss(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.onDialogShowOrDismiss(false);
    }
}
