/*
 * Confirm-button handler that passes the trimmed text of the profile fragment's name field to its
 * saveUsername, so surrounding spaces never reach the save.
 */
package com.ss.android.account.v2.view;

import android.view.View;

class ProfileConfirmClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    ProfileConfirmClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.saveUsername(fragment.usernameEdit.getText().toString().trim());
    }
}
