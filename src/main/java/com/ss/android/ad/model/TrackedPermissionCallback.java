/*
 * Permission callback for the dialog-confirmed download. When storage permission is granted it
 * enqueues the download, reading the url, package name and context from its DownloadCallback and
 * using the event JSON that onConfirm built.
 */
package com.ss.android.ad.model;

import com.ss.android.ad.AdServiceProxy;
import com.ss.android.common.app.permission.PermissionCallback;

import org.json.JSONObject;

class TrackedPermissionCallback extends PermissionCallback {
    final DownloadCallback downloadCallback;
    final JSONObject eventJson;

    TrackedPermissionCallback(DownloadCallback mDownloadCallback, JSONObject eventJson) {
        this.downloadCallback = mDownloadCallback;
        this.eventJson = eventJson;

    }

    @Override
    public void onGranted() {
        AdServiceProxy.getInstance()
                .enqueueDownload(downloadCallback.url, downloadCallback.packageName,
                        downloadCallback.context, true, true,
                        true, false, this.eventJson);
    }

    @Override
    public void onDenied(String s) {

    }
}
