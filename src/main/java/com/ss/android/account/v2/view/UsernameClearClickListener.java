/*
 * Empties the profile fragment's name field; the text change then reaches any watcher attached to
 * that field.
 */
package com.ss.android.account.v2.view;

import android.view.View;

class UsernameClearClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    UsernameClearClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.usernameEdit.setText("");
    }
}
