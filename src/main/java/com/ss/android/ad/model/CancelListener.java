/*
 * Turns a cancel of the download dialog into AdDialogCallback.onCancel, which DownloadCallback
 * logs as download_cancel.
 */
package com.ss.android.ad.model;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final AdAction.AdDialogCallback callback;

    CancelListener(AdAction.AdDialogCallback adDialogCallback) {
        this.callback = adDialogCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.onCancel();
    }
}
