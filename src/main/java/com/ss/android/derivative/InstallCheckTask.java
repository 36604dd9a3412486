/*
 * Runs on a foreground event in the download flow. It checks whether the item's file is ready and,
 * if so, posts MSG_ALL_OPEN after installDelay seconds. For example, an installDelay of 3 posts
 * the message 3000 ms later.
 */
package com.ss.android.derivative;

import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;

class InstallCheckTask implements Runnable {
    final InstallObserver observer;

    InstallCheckTask(InstallObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        String packagePath = observer.manager.getPackagePath(observer.info);
        // getPackagePath returns null when config or info is null, and then nothing is scheduled.
        if (TextUtils.isEmpty(packagePath)) {
            Logger.d("DerivativeManager", observer.info.packageName + "has not download complete yet!!");
        } else {
            // The file counts as ready if DownloadSuccessTask already verified it or the file at
            // the path matches the MD5. Passing false keeps this check from deleting a partial or
            // mismatched file.
            if (DerivativeManager.silentDownloadPackages.contains(observer.info.packageName)
                    || observer.manager.checkDownloadedFile(observer.info, false)) {
                Logger.d("DerivativeManager", "send MSG_ALL_OPEN message");
                Message msg = observer.manager.handler.obtainMessage(DerivativeManager.MSG_ALL_OPEN, observer.info);
                observer.manager.handler.sendMessageDelayed(msg, observer.info.installDelay * 1000);
            }
        }
    }
}
