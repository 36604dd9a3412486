/*
 * Posts a ShareEvent with source "shadow" whenever the dialog is cancelled, such as by an outside
 * touch; the back key and cancel button post their own events instead.
 */
package com.alvabex.feature.littlevideo.detail.share;

import android.content.DialogInterface;

import com.ss.android.messagebus.MessageBus;

class ShadowCancelListener implements DialogInterface.OnCancelListener {

    final BaseActionDialog dialog;

    ShadowCancelListener(BaseActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        MessageBus.post(new ShareEvent(2, "shadow"));
    }
}
