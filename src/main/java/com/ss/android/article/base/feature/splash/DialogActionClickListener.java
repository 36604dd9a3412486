/*
 * Dialog button listener that runs its stored Runnable on every press, whatever the dialog or
 * button index; the action must be non-null.
 */
package com.ss.android.article.base.feature.splash;

import android.content.DialogInterface;

class DialogActionClickListener implements DialogInterface.OnClickListener {
    final SplashController activity;
    final Runnable action;

    DialogActionClickListener(SplashController activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.action.run();
    }
}
