/*
 * Closes the account-not-found dialog when its cancel button is pressed, and the password login
 * screen stays as it was.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

class AccountNotExistCancelListener implements DialogInterface.OnClickListener {
    final PasswordLoginFragment fragment;

    AccountNotExistCancelListener(PasswordLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
