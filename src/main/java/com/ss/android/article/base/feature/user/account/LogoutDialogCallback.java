package com.ss.android.article.base.feature.user.account;

import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountDialogs;

class LogoutDialogCallback implements AccountDialogs.AccountDialogCallback {

    final AccountSettingsFragment fragment;

    LogoutDialogCallback(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Confirming refreshes the session for the fragment's activity, the same as the login
     * callback. Cancel does nothing.
     */
    @Override
    public void onConfirm() {
        SpipeData.getInstance().refreshSession(fragment.getActivity());
    }

    @Override
    public void onCancel() {
    }

}
