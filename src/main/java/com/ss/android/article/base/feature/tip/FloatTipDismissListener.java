/*
 * Clears FloatTipManager's shared dialog reference once the tip is dismissed, whether by timer,
 * close button or body tap.
 */
package com.ss.android.article.base.feature.tip;

import android.content.DialogInterface;

final class FloatTipDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        FloatTipManager.currentDialog = null;
    }
}
