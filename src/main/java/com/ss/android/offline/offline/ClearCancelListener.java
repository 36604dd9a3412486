/*
 * Handles the Cancel button of the clear-all dialog by dismissing it; nothing is deleted and the
 * activity is left untouched.
 */
package com.ss.android.offline.offline;

import android.content.DialogInterface;

class ClearCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final ClearAllListener clearAllListener;

    ClearCancelListener(ClearAllListener clearAllListener) {
        this.clearAllListener = clearAllListener;
    }
}
