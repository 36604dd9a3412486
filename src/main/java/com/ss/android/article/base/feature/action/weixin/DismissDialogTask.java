/*
 * Closes the progress dialog held in the share params, clears that reference, and then, unless
 * silent, starts the share through shareWithLocalUrl.
 */
package com.ss.android.article.base.feature.action.weixin;

import android.app.Dialog;

/**
 * Dismisses the progress dialog, then shares unless silent.
 */
class DismissDialogTask implements Runnable {
    final WeixinShareHelper owner;

    final WeixinShareHelper.ShareTaskParams info;
    final boolean silent;

    DismissDialogTask(WeixinShareHelper owner, WeixinShareHelper.ShareTaskParams info,
            boolean silent) {
        this.owner = owner;
        this.info = info;
        this.silent = silent;
    }

    @Override
    public void run() {
        Dialog dialog = null;
        if (this.info.dialogRef != null) {
            dialog = this.info.dialogRef.get();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is cleared even when the dialog was already gone or hidden, so a later run
        // finds nothing to dismiss.
        if (this.info.dialogRef != null) {
            this.info.dialogRef.set(null);
        }
        // Silent runs only close the dialog.
        if (!this.silent) {
            this.owner.shareWithLocalUrl(this.info.shareInfo, this.info.shareType, this.info.fromInside,
                    false, null);
        }
    }
}
