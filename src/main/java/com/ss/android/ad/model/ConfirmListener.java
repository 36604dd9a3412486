/*
 * Forwards the download dialog's OK button to AdDialogCallback.onConfirm, ignoring the dialog and
 * the button id it receives.
 */
package com.ss.android.ad.model;

import android.content.DialogInterface;

final class ConfirmListener implements DialogInterface.OnClickListener {
    final AdAction.AdDialogCallback callback;

    ConfirmListener(AdAction.AdDialogCallback adDialogCallback) {
        this.callback = adDialogCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onConfirm();
    }
}
