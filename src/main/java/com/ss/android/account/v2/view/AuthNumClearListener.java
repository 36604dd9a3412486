/*
 * Clears the verification-code field and hides its clear icon when that icon is tapped.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

class AuthNumClearListener implements View.OnClickListener {

    final MobileLoginFragment fragment;

    AuthNumClearListener(MobileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Setting empty text also fires AuthCodeTextWatcher, which re-evaluates the confirm
        // button.
        fragment.authCodeEdit.setText("");
        UIUtils.setViewVisibility(fragment.authNumClearImg, View.GONE);
    }
}
