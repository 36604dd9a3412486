/*
 * Handles a finished download on its own thread. It looks up the item by download id and verifies
 * the file's MD5, which deletes a mismatched file. On success it reports silent_download_success
 * and adds the package to silentDownloadPackages, where InstallCheckTask reads it.
 */
package com.ss.android.derivative;

import com.bytedance.common.utility.Logger;
import com.ss.android.derivative.bean.InstallInfo;

class DownloadSuccessTask implements Runnable {
    final DerivativeManager manager;

    final long downloadId;

    DownloadSuccessTask(DerivativeManager manager, long downloadId) {
        this.manager = manager;
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        InstallInfo installInfo = manager.getInstallInfo(downloadId);
        if (manager.checkDownloadedFile(installInfo, true)) {
            Logger.d("DerivativeManager", "handleDownloadSuccess ,on event silent_download_success :+ "
                    + installInfo.packageName);
            manager.reportInstallEvent("silent_download_success", installInfo);
            DerivativeManager.silentDownloadPackages.add(installInfo.packageName);
        }
    }

}
