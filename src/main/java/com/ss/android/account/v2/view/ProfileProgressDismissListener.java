/*
 * Links dismissal of the progress dialog to ProfilePresenter.cancelSave, which clears the saving
 * flag and unregisters the login callback. A name result arriving after any kind of close is then
 * dropped.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

import com.ss.android.account.v2.presenter.ProfilePresenter;

/**
 * Closing the progress dialog gives up the pending save.
 */
class ProfileProgressDismissListener implements DialogInterface.OnDismissListener {
    final ProfileFragment fragment;

    ProfileProgressDismissListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((ProfilePresenter) fragment.getPresenter()).cancelSave();
    }
}
