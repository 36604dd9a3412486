/*
 * Storage permission callback for the first download started from the detail page. On grant it
 * starts the download. When that returns a non-negative id and the fragment has a download
 * listener, it binds the listener to the id with the fragment's ad id, source and log extra, then
 * records a click_start_detail event. On denial it shows a toast.
 */
package com.ss.android.article.common;

import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.download.DownloadListenerManager;
import com.ss.android.newmedia.util.DownloadUtils;
import com.zenretor.android.R;

import org.json.JSONObject;

class AdStartPermissionCallback extends PermissionCallback {
    final DownloadClickListener holder;
    final JSONObject extraJson;

    AdStartPermissionCallback(DownloadClickListener holder, JSONObject json) {
        this.holder = holder;
        this.extraJson = json;
    }

    @Override
    public void onPermissionGranted() {
        long downloadId = DownloadUtils.downloadFile(holder.fragment.downloadUrl,
                holder.fragment.downloadUserAgent, holder.fragment.context, true,
                extraJson);
        // A negative id counts as no download started, so nothing is bound or logged.
        if (downloadId >= 0 && holder.fragment.downloadListener != null) {
            DownloadListenerManager.getInstance(holder.fragment.context)
                    .bindDownload(downloadId,
                            holder.fragment.downloadListener, holder.fragment.adIdString,
                            holder.fragment.downloadSource, holder.fragment.logExtra);

            EventTracker.onEvent(holder.fragment.context, holder.fragment.eventTag, "click_start_detail",
                    Long.parseLong(holder.fragment.adIdString), 0,
                    holder.fragment.eventExtra);
        }

    }

    @Override
    public void onPermissionDenied(String permission) {
        ToastUtils.showToast(holder.fragment.context, R.string.ad_download_permission_denied);
    }
}
