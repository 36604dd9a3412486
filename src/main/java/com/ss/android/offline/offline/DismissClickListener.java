/*
 * Dialog button handler created with a ClearAllClickListener owner; a click only dismisses the
 * dialog, so nothing is deleted.
 */
package com.ss.android.offline.offline;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ClearAllClickListener owner;

    DismissClickListener(ClearAllClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
