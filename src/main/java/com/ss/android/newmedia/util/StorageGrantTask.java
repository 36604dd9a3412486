/*
 * Permission callback used by DownloadUtils.buildDownloadConfirmDialog when the URL is already
 * allowed on Android M and later. It carries its own copy of the download arguments. Only when
 * write access is granted does it start the download through DownloadUtils.startDownload and store
 * the id in the caller's single-slot array.
 */
package com.ss.android.newmedia.util;

import android.content.Context;

import com.ss.android.common.app.permission.PermissionCallback;

import org.json.JSONObject;

final class StorageGrantTask extends PermissionCallback {
    final Context context;
    final String url;
    final String userAgent;
    final String cookie;
    final String imageName;
    final long imageMBBytes;
    final JSONObject extra;
    /**
     * Written only in onGranted, so the caller sees the id after the grant, not when the request
     * is made. A null or empty array receives nothing.
     */
    final long[] outRealDownloadId;

    StorageGrantTask(final Context context, final String url, final String userAgent, final String cookie, final String imageName, final long imageMBBytes, final JSONObject extra, final long[] outRealDownloadId) {
        this.context = context;
        this.url = url;
        this.userAgent = userAgent;
        this.cookie = cookie;
        this.imageName = imageName;
        this.imageMBBytes = imageMBBytes;
        this.extra = extra;
        this.outRealDownloadId = outRealDownloadId;
    }

    @Override
    public void onGranted() {
        final long downloadId = DownloadUtils.startDownload(context, url, userAgent, cookie, imageName, imageMBBytes, extra);
        if (null != outRealDownloadId && outRealDownloadId.length > 0) {
            outRealDownloadId[0] = downloadId;
        }
    }

    /**
     * On denial nothing is started, and outRealDownloadId keeps whatever value the caller put in
     * it.
     */
    @Override
    public void onDenied(String msg) {

    }
}
