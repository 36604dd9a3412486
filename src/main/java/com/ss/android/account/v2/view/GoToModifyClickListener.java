/*
 * Dialog button handler that closes the dialog and moves focus to the profile fragment's name
 * field. It selects all of the field's text, so the next typing replaces the whole name.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

/**
 * Back to the name field to type another name.
 */
class GoToModifyClickListener implements DialogInterface.OnClickListener {
    final ProfileFragment fragment;

    GoToModifyClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.usernameEdit.requestFocus();
        fragment.usernameEdit.selectAll();
    }
}
