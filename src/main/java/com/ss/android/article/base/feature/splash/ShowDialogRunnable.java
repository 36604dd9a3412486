/*
 * Shows the stored dialog when run, after logging it if debug logging is enabled; creating the
 * runnable shows nothing, so the caller chooses when.
 */
package com.ss.android.article.base.feature.splash;

import android.app.Dialog;

import com.bytedance.common.utility.Logger;

class ShowDialogRunnable implements Runnable {
    final SplashController activity;
    final Dialog dialog;

    ShowDialogRunnable(SplashController activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (Logger.debug()) {
            Logger.d("Launch", "Splash.runPendingTask: show dialog = " + this.dialog);
        }
        this.dialog.show();
    }
}
