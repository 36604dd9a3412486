/*
 * Cancel handler for the exit ad dialog. It logs a "tc_exit_warm" "click_cancel" event with the ad
 * record's id, clears the helper's shown flag, dismisses the dialog and resets the helper's ad id.
 */
package com.ss.android.article.base.feature.main;

import android.view.View;

import com.ss.android.article.base.ui.ad.UnstallAppManager.AppRecord;
import com.ss.android.common.applog.AppLogger;

class WarmExitCancelListener implements View.OnClickListener {
    final AppRecord adItem;
    final MainHelper.ExitAdDialog dialog;

    WarmExitCancelListener(MainHelper.ExitAdDialog exitWarmDialog, AppRecord appRecord) {
        this.dialog = exitWarmDialog;
        this.adItem = appRecord;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AppLogger.logEvent(this.dialog.getContext(), "tc_exit_warm", "click_cancel", this.adItem.id, 0, null);
        // Both helper fields are reset, so the helper no longer records this ad as shown or
        // current.
        this.dialog.mainHelper.warmAdShown = false;
        this.dialog.dismiss();
        this.dialog.mainHelper.warmAdId = 0;
    }
}
