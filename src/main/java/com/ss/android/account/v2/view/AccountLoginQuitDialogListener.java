/*
 * Confirm button of the give-up dialog. It logs quit_register_confirm, dismisses the dialog and
 * clears registerStarted before it closes the drawer.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

class AccountLoginQuitDialogListener implements DialogInterface.OnClickListener {
    final AccountLoginActivity activity;

    AccountLoginQuitDialogListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logEvent("quit_register_confirm");
        dialog.dismiss();

        // Cleared before closing, so the confirm control stops routing to the give-up dialog.
        activity.registerStarted = false;

        activity.drawer.animateClose();
    }
}
