/*
 * Tells the fragment's presenter each time the progress dialog is dismissed, including the
 * dismissal that hideProgress performs.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

import com.ss.android.account.v2.presenter.AccountLoginPresenter;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final MobileLoginFragment fragment;

    DialogDismissListener(MobileLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Assumes the fragment's presenter is an AccountLoginPresenter; any other type fails the cast.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((AccountLoginPresenter) fragment.getPresenter()).onProgressDismissed();
    }
}
