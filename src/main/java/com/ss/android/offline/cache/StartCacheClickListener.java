/*
 * Handles the dialog button that starts caching one video. It sets OfflineManager.hasStartedCache
 * and shows a toast whose text depends on whether settings are in download mode. It also dismisses
 * the owner's dialog and tells the optional callback it is done, all before any work starts.
 */
package com.ss.android.offline.cache;

import android.content.DialogInterface;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.module.offline.OfflineCacheService;
import com.ss.android.module.offline.OfflineVideoInfo;
import com.zenretor.android.R;

class StartCacheClickListener implements DialogInterface.OnClickListener {

    final OfflineManager owner;
    final OfflineCacheService.OfflineActionCallback listener;
    final String title;
    final OfflineVideoInfo task;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OfflineManager.hasStartedCache = true;
        ToastUtils.showToast(BaseApplication.getInstance(), this.owner.settings.isDownloadMode() ? R.string.download_start_cache_video : R.string.offline_start_cache_video);
        this.owner.dismissDialog();
        if (this.listener != null) {
            this.listener.onDone();
        }

        // Cover caching is requested before startTask, with title as cacheCover's first argument
        // and the videoId as its key.
        this.owner.cacheCover(this.title, this.task.videoId);
        OfflineManager.getInstance().startTask(this.task);
    }

    StartCacheClickListener(OfflineManager owner, OfflineCacheService.OfflineActionCallback listener, String title, OfflineVideoInfo task) {
        super();
        this.owner = owner;
        this.listener = listener;
        this.title = title;
        this.task = task;
    }
}
