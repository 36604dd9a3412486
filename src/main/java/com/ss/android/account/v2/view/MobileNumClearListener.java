/*
 * Clears the mobile-number field and hides its clear icon when that icon is tapped.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

class MobileNumClearListener implements View.OnClickListener {

    final MobileLoginFragment fragment;

    MobileNumClearListener(MobileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Setting empty text also fires MobileNumTextWatcher, which re-evaluates the confirm
        // button.
        fragment.mobileNumEdit.setText("");
        UIUtils.setViewVisibility(fragment.mobileNumClearImg, View.GONE);
    }
}
