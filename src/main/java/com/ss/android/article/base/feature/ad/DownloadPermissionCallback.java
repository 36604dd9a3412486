/*
 * Receives the result of DownloadController's storage permission request. A grant starts the
 * controller's download task, and a denial shows a toast and reports onStorageDenied to the
 * controller's tracker when one exists.
 */
package com.ss.android.article.base.feature.ad;

import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

class DownloadPermissionCallback extends PermissionCallback {

    final DownloadController controller;

    DownloadPermissionCallback(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public void onPermissionGranted() {
        controller.startDownloadTask();
    }

    @Override
    public void onPermissionDenied(String requestCode) {
        ToastUtils.showToast(controller.context, R.string.ad_download_permission_denied);
        if (controller.actionView != null) {
            controller.actionView.onStorageDenied();
        }
    }
}
