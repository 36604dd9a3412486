/*
 * Resolves the item's APK path off the main thread through the manager's getPackagePath. Then, on
 * the main thread, it passes a non-empty path to DerivativeUtils.installApk. A path of null,
 * caused by an error or a missing config or info, ends the task with no action. Failures in either
 * step are only logged.
 */
package com.ss.android.derivative;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.derivative.bean.InstallInfo;
import com.ss.android.derivative.util.DerivativeUtils;

class LocalPathTask extends AsyncTask<Void, Void, String> {
    final Context context;

    final InstallInfo info;

    final NotificationActionBroadcastReceiver receiver;

    LocalPathTask(NotificationActionBroadcastReceiver receiver,Context context, InstallInfo info) {
        this.receiver = receiver;
        this.context = context;
        this.info = info;
    }

    @Override
    protected String doInBackground(Void... params) {
        String path = null;
        try {
            // getPackagePath may return the downloader path even when no file exists there. The
            // install step receives that path unchanged.
            path = DerivativeManager.getInstance(context).getPackagePath(info);
        } catch (Throwable t) {
            Logger.d("NotificationUtil", t.getMessage(), t);
        }
        return path;
    }

    @Override
    protected void onPostExecute(String s) {
        showLocalNotification(s);
    }

    /**
     * Skips the install for both null and empty paths.
     */
    protected void showLocalNotification(String filePath) {
        if (filePath == null) {
            return;
        }

        try {
            if (!TextUtils.isEmpty(filePath)) {
                DerivativeUtils.installApk(context, filePath);
            }
        } catch (Throwable t) {
            Logger.d("DerivativeManager", t.getMessage(), t);
        }
        super.onPostExecute(filePath);
    }

}
