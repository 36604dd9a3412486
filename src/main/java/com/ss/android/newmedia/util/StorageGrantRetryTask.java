/*
 * Permission callback for the confirm-dialog path. Once storage access is granted, it starts the
 * download with the arguments held by the owning DownloadConfirmClickListener and writes the id
 * into that listener's out array.
 */
package com.ss.android.newmedia.util;

import com.ss.android.common.app.permission.PermissionCallback;

class StorageGrantRetryTask extends PermissionCallback {
    final DownloadConfirmClickListener owner;

    StorageGrantRetryTask(final DownloadConfirmClickListener listener) {
        owner = listener;
    }

    @Override
    public void onGranted() {
        final long realDownloadId = DownloadUtils.startDownload(owner.context, owner.url, owner.userAgent, owner.cookie, owner.imageName, owner.imageMBBytes, owner.extra);
        if (null != owner.outRealDownloadId && owner.outRealDownloadId.length > 0) {
            owner.outRealDownloadId[0] = realDownloadId;
        }
    }

    /**
     * On denial nothing starts, and the out array is left untouched.
     */
    @Override
    public void onDenied(String msg) {

    }
}
