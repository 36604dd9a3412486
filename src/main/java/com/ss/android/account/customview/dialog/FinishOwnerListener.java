package com.ss.android.account.customview.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The login dialog's host screen exists only for the dialog, so it ends with it.
 */
class FinishOwnerListener implements DialogInterface.OnDismissListener {
    private final Activity activity;

    FinishOwnerListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
