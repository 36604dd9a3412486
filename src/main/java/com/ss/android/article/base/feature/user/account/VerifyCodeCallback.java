/*
 * Answers the verify-code dialog for the settings fragment. An entered code resends the request
 * with that code, and skipping asks for a fresh code. Both use type 13 and the fragment's verify
 * dialog, matching ChangePasswordConfirmListener.
 */
package com.ss.android.article.base.feature.user.account;

import com.ss.android.account.activity.mobile.view.dialog.MobileVerifyCallback;

class VerifyCodeCallback implements MobileVerifyCallback{

    final AccountSettingsFragment fragment;

    VerifyCodeCallback(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCodeVerified(String code, int dialogId) {
        fragment.accountPresenter.sendVerifyCode(fragment.verifyDialog, "", code, 13);
    }

    @Override
    public void onCodeSkipped() {
        fragment.accountPresenter.refreshVerifyCode(fragment.verifyDialog, 13);
    }
}
