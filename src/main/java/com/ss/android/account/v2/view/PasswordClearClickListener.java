/*
 * Empties the password field and hides its clear button. Setting empty text also triggers
 * PasswordWatcher, which re-checks the submit button.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

class PasswordClearClickListener implements View.OnClickListener {
    final PasswordLoginFragment fragment;

    PasswordClearClickListener(PasswordLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.passwordEdit.setText("");
        UIUtils.setViewVisibility(fragment.passwordClearImg, View.GONE);
    }
}
