/*
 * Calls the presenter's cancelLogin each time the loading dialog is dismissed. That includes
 * dismissals made by dismissLoading and onDestroyView, not only ones the user makes.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

import com.ss.android.account.v2.presenter.PasswordLoginPresenter;

class ProgressDismissListener implements DialogInterface.OnDismissListener {
    final PasswordLoginFragment fragment;

    ProgressDismissListener(PasswordLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((PasswordLoginPresenter) fragment.getPresenter()).cancelLogin();
    }
}
