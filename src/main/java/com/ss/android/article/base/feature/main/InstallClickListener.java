/*
 * Install button handler of the exit-ad dialog. It logs a click_install event under tc_exit_warm
 * with the ad's id, asks DownloadHelper to install that app with the new-task flag, and then
 * dismisses the dialog.
 */
package com.ss.android.article.base.feature.main;

import android.content.Intent;
import android.view.View;

import com.ss.android.article.base.feature.main.MainHelper.ExitAdDialog;
import com.ss.android.article.base.ui.ad.UnstallAppManager.AppRecord;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.download.DownloadHelper;

class InstallClickListener implements View.OnClickListener {
    final ExitAdDialog dialog;
    final AppRecord adInfo;

    InstallClickListener(ExitAdDialog dialog, AppRecord adInfo) {
        this.dialog = dialog;
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(View v) {
        AppLogger.onEvent(dialog.activity, "tc_exit_warm", "click_install", adInfo.id, 0L, null);
        DownloadHelper.install(dialog.activity, adInfo.id, Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.dismiss();
    }
}
