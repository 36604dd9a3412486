/*
 * Reports login_pop_cancel each time the login confirmation dialog is cancelled, whether through
 * its negative button or any other cancel the dialog allows.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

class LoginPopCancelListener implements DialogInterface.OnCancelListener {
    final PasswordLoginFragment fragment;

    LoginPopCancelListener(PasswordLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.reportEvent("login_pop_cancel");
    }
}
