/*
 * Empties the mobile number field and hides its clear button.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

class MobileNumClearClickListener implements View.OnClickListener {
    final PasswordLoginFragment fragment;

    MobileNumClearClickListener(PasswordLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Setting empty text also fires MobileNumWatcher, which hides this same button and
        // re-checks the submit button. The explicit hide below repeats that visibility change.
        fragment.mobileNumEdit.setText("");
        UIUtils.setViewVisibility(fragment.mobileNumClearImg, View.GONE);
    }
}
