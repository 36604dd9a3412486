/*
 * Runs when the change-password prompt is confirmed: it logs the choice, shows loading and asks
 * the presenter to send a verify code tied to the fragment's verify dialog.
 */
package com.ss.android.article.base.feature.user.account;

import android.content.DialogInterface;

class ChangePasswordConfirmListener implements DialogInterface.OnClickListener {

    final ChangePasswordClickListener parent;

    ChangePasswordConfirmListener(ChangePasswordClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.fragment.logEvent("confirm_change");
        parent.fragment.showLoading();
        // The request goes out with type 13, an empty string and a null code; VerifyCodeCallback
        // uses the same type 13 for the later steps.
        parent.fragment.accountPresenter.sendVerifyCode(parent.fragment.verifyDialog, "",
                null, 13);
    }
}
