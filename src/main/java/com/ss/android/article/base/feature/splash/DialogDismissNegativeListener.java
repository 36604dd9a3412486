/*
 * View click listener for a custom dialog's negative button: it dismisses the stored dialog first
 * and then, if a callback was given, tells it the user quit.
 */
package com.ss.android.article.base.feature.splash;

import android.app.Dialog;
import android.view.View;

class DialogDismissNegativeListener implements View.OnClickListener {
    final SplashController activity;
    final Dialog dialog;
    final SplashController.SplashCallback callback;

    DialogDismissNegativeListener(SplashController activity, Dialog dialog, SplashController.SplashCallback callback) {
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dismissed even when there is no callback.
        this.dialog.dismiss();
        // cb can be null
        if (this.callback != null) {
            this.callback.onQuit();
        }
    }
}
