/*
 * Button handler that asks AccountDelegate for the host's feedback intent, passing the two icon
 * flags, and starts it from the stored activity.
 */
package com.ss.android.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the feedback screen from the duplicate-binding alert.
 */
class LoginDupHelpListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final boolean showBackIcon;
    private final boolean showMoreIcon;

    LoginDupHelpListener(Activity activity, boolean showBackIcon, boolean showMoreIcon) {
        this.activity = activity;
        this.showBackIcon = showBackIcon;
        this.showMoreIcon = showMoreIcon;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = AccountDelegate.getInstance().getFeedbackIntent(activity, showBackIcon, showMoreIcon);
        // The delegate returns null when no AccountDepend is registered; the tap then starts
        // nothing.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
