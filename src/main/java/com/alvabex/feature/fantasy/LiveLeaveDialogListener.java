/*
 * Closes the live activity without a further confirmation, whichever dialog button is pressed,
 * since which is not checked.
 */
package com.alvabex.feature.fantasy;

import android.content.DialogInterface;

class LiveLeaveDialogListener implements DialogInterface.OnClickListener {
    final FantasyLiveActivity activity;

    LiveLeaveDialogListener(FantasyLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithoutConfirm();
    }
}
