/*
 * Clears FloatTipManager's shared dialog reference when the tip is cancelled, so the next tip
 * builds a new dialog.
 */
package com.ss.android.article.base.feature.tip;

import android.content.DialogInterface;

final class FloatTipCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        FloatTipManager.currentDialog = null;
    }
}
