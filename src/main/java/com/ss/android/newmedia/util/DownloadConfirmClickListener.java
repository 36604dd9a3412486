/*
 * Positive-button handler for the download confirmation dialog. It keeps every argument needed to
 * start a download. On click it either starts the download through DownloadUtils.startDownload,
 * or, on Android M and later, first requests external-storage write permission and lets
 * StorageGrantRetryTask start it once granted. The resulting download id is written to the first
 * slot of a caller-supplied array.
 */
package com.ss.android.newmedia.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.util.ActivityUtils;

import org.json.JSONObject;

final class DownloadConfirmClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final String url;
    final String userAgent;
    final String cookie;
    final String imageName;
    final long imageMBBytes;
    final JSONObject extra;
    /**
     * Single-slot out parameter shared with the caller; a null or zero-length array is accepted
     * and simply receives no id.
     */
    final long[] outRealDownloadId;

    DownloadConfirmClickListener(final Context context, final String url, final String userAgent, final String cookie, final String imageName, final long imageMBBytes, final JSONObject extra, final long[] outRealDownloadId) {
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
    public void onClick(DialogInterface dialogInterface, int which) {
        // On M and later, nothing happens without a hosting Activity, and when permission is
        // granted the id arrives later through the callback, not during this click.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity hostActivity = ActivityUtils.getActivity(context);
            if (hostActivity != null) {
                PermissionManager.getInstance().requestPermissions(hostActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new StorageGrantRetryTask(this));
            }
        } else {
            final long downloadId = DownloadUtils.startDownload(context, url, userAgent, cookie, imageName, imageMBBytes, extra);
            if (null != outRealDownloadId && outRealDownloadId.length > 0) {
                outRealDownloadId[0] = downloadId;
            }
        }
    }
}
