/*
 * Calls onConfirm on the optional callback when a dialog button fires, without touching the dialog
 * or the button index; with a null callback the click does nothing.
 */
package com.ss.android.article.base.feature.splash;

import android.content.DialogInterface;

class DialogPositiveClickListener implements DialogInterface.OnClickListener {
    final SplashController activity;
    final SplashController.SplashCallback callback;

    DialogPositiveClickListener(SplashController activity, SplashController.SplashCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cb can be null
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }
}
