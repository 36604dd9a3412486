/*
 * Dialog callback built for the account settings screen; its confirm branch ends the session
 * through the shared SpipeData instance.
 */
package com.ss.android.article.base.feature.user.account;

import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountDialogs;

class LogoutDialogCallback implements AccountDialogs.AccountDialogCallback {

    final AccountSettingsFragment fragment;

    LogoutDialogCallback(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Confirming logs the account out. Cancel does nothing.
     */
    @Override
    public void onConfirm() {
        // Goes straight to the SpipeData singleton, not through the fragment.
        SpipeData.getInstance().logout();
    }

    @Override
    public void onCancel() {
    }

}
