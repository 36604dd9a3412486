/*
 * DialogInterface button listener that tells the optional callback the user quit. Unlike the
 * View-based variant, it never calls dismiss itself and ignores which button fired.
 */
package com.ss.android.article.base.feature.splash;

import android.content.DialogInterface;

class DialogNegativeClickListener implements DialogInterface.OnClickListener {
    final SplashController activity;
    final SplashController.SplashCallback callback;

    DialogNegativeClickListener(SplashController activity, SplashController.SplashCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cb can be null
        if (this.callback != null) {
            this.callback.onQuit();
        }
    }
}
