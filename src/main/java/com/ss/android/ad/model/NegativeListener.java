/*
 * Forwards the download dialog's Cancel button to AdDialogCallback.onNegative, ignoring the dialog
 * and the button id it receives.
 */
package com.ss.android.ad.model;

import android.content.DialogInterface;

final class NegativeListener implements DialogInterface.OnClickListener {
    final AdAction.AdDialogCallback callback;

    NegativeListener(AdAction.AdDialogCallback adDialogCallback) {
        this.callback = adDialogCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onNegative();
    }
}
