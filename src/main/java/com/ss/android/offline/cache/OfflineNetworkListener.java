/*
 * Reacts to connectivity changes by steering all offline downloads through the OfflineManager
 * singleton. It ignores the network type passed in and re-reads the current state from
 * LoginHelper. With no network everything pauses, and on Wi-Fi everything resumes. On any other
 * connection everything pauses, and if some task is in state 7, a non-cancelable prompt on the top
 * activity lets the user continue (ContinueClickListener calls resumeAll) or stop
 * (StopClickListener calls stopAll).
 */
package com.ss.android.offline.cache;

import android.app.Activity;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.api.NetworkChangeListener;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.common.dialog.CommonDialog;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.dialog.DialogFactory;
import com.zenretor.android.R;

import java.util.Map;

public class OfflineNetworkListener implements NetworkChangeListener {
    /**
     * Read each time a prompt is built, to choose between the download-mode and offline-mode
     * wording for the title and both buttons.
     */
    AppSettingsService appData = ModuleContainer.getService(AppSettingsService.class);

    @Override
    public void onNetworkChanged(NetworkUtils.NetworkType networkType) {
        BaseApplication.getInstance();
        final boolean isAvailable = LoginHelper.isNetworkAvailable();
        if (isAvailable) {
            if (LoginHelper.isWifi()) {
                OfflineManager.getInstance().resumeAll();
            } else {
                // Pauses first, so nothing transfers over the non-Wi-Fi link while the user
                // decides; if no prompt appears or no answer is given, tasks stay paused.
                OfflineManager.getInstance().pauseAll();
                final Map<String, VideoDownloadController> tasks = OfflineManager.getInstance().getTasks();
                // With no tasks there is nothing to ask about, and the pause above stands.
                if (tasks == null || tasks.isEmpty()) {
                    return;
                }
                boolean hasTask = false;
                // The scan stops at the first task whose state is 7; only that state leads to the
                // prompt.
                for (String key : tasks.keySet()) {
                    VideoDownloadController download = tasks.get(key);
                    if (download.task.state == 7) {
                        hasTask = true;
                        break;
                    }
                }
                if (!hasTask) {
                    return;
                }

                //弹窗询问用户
                Activity activity = ActivityStack.getTopActivity();
                // Without a foreground activity no prompt is shown, and tasks stay paused until
                // the next network change.
                if (activity != null) {
                    AlertDialogBuilder builder = DialogFactory.createBuilder(activity);
                    builder.setTitle(appData.isDownloadMode() ? R.string.download_mobile_tip_title : R.string.offline_mobile_tip_title);
                    builder.setPositiveButton(appData.isDownloadMode() ? R.string.download_mobile_tip_continue : R.string.offline_mobile_tip_continue, new ContinueClickListener(this));
                    builder.setNegativeButton(appData.isDownloadMode() ? R.string.download_mobile_tip_stop : R.string.offline_mobile_tip_stop, new StopClickListener(this));
                    // Not cancelable, so the user must pick one of the two buttons rather than
                    // back out.
                    builder.setCancelable(false);
                    CommonDialog dialog = builder.create();
                    // Shows the dialog only when it has a window to attach to.
                    if (dialog.getWindow() != null) {
                        dialog.show();
                    }
                }
            }
        } else {
            OfflineManager.getInstance().pauseAll();
        }
    }

}
