/*
 * Negative-button handler for the clear-all dialog. It only dismisses the dialog and never reads
 * the outer listener it keeps.
 */
package com.alvabex.feature.mine.collect;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    final ClearOrSearchClickListener outer;

    CancelClickListener(ClearOrSearchClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
