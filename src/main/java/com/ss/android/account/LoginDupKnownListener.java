/*
 * Button handler that only dismisses the dialog it is attached to.
 */
package com.ss.android.account;

import android.app.Activity;
import android.content.DialogInterface;

class LoginDupKnownListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    LoginDupKnownListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
