/*
 * Dialog listener that logs unbond_last_cancel through the settings fragment when the dialog is
 * cancelled; every other callback keeps what DialogHelper.DialogListenerAdapter does.
 */
package com.ss.android.article.base.feature.user.account;

import android.content.DialogInterface;

import com.ss.android.newmedia.dialog.DialogHelper;

class UnbondCancelListener extends DialogHelper.DialogListenerAdapter {

    final AccountSettingsFragment fragment;

    UnbondCancelListener(AccountSettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.logEvent("unbond_last_cancel");
    }
}
