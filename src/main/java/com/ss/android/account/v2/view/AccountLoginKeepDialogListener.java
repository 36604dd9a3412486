/*
 * Dialog button that keeps the user in the login flow. It closes the dialog and clears
 * giveUpShown, so a later drawer close can post a quit event again.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

class AccountLoginKeepDialogListener implements DialogInterface.OnClickListener {
    final AccountLoginActivity activity;

    AccountLoginKeepDialogListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.giveUpShown = false;
    }
}
