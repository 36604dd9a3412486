/*
 * Handles the dialog button that stops one cached video. A toast chosen by download mode,
 * dismissal of the owner's dialog and the optional onDone callback come first, then OfflineManager
 * stops the task. Unlike the start listener, it leaves hasStartedCache and the cover alone.
 */
package com.ss.android.offline.cache;

import android.content.DialogInterface;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.module.offline.OfflineCacheService;
import com.ss.android.module.offline.OfflineVideoInfo;
import com.zenretor.android.R;

class StopCacheClickListener implements DialogInterface.OnClickListener {

    final OfflineManager owner;
    final OfflineCacheService.OfflineActionCallback listener;
    /**
     * Captured at construction; this same object is passed to stopTask.
     */
    final OfflineVideoInfo task;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ToastUtils.showToast(BaseApplication.getInstance(), this.owner.settings.isDownloadMode() ? R.string.download_start_cache_video_stop_task : R.string.offline_start_cache_video_stop_task);
        this.owner.dismissDialog();
        if (this.listener != null) {
            this.listener.onDone();
        }

        OfflineManager.getInstance().stopTask(this.task);
    }

    StopCacheClickListener(OfflineManager owner, OfflineCacheService.OfflineActionCallback listener, OfflineVideoInfo task) {
        super();
        this.owner = owner;
        this.listener = listener;
        this.task = task;
    }
}
