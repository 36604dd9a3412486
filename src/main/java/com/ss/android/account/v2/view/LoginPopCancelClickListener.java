/*
 * Handles the negative button of the login confirmation dialog.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

class LoginPopCancelClickListener implements DialogInterface.OnClickListener {
    final PasswordLoginFragment fragment;

    LoginPopCancelClickListener(PasswordLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This calls cancel rather than dismiss so that the dialog's cancel listener,
        // LoginPopCancelListener, also runs and reports the cancellation.
        dialog.cancel();
    }
}
