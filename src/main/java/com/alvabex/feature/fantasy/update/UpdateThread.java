/*
 * Background thread that downloads an update APK to a .part file, renames it to update.apk and
 * starts an ACTION_VIEW intent for it with the package-archive type, or shows a failure toast. Any
 * handler gets message 1 before the download and message 2 after it; exceptions are only logged.
 */
package com.alvabex.feature.fantasy.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.fantasy.util.StorageUtils;
import com.alvabex.feature.fantasy.util.ToastUtils;
import com.zenretor.android.R;

import java.io.File;

public class UpdateThread extends Thread {
    private String apkPath, partPath, downloadDir;
    private String url;
    private WeakHandler handler;
    private Context context;
    UpdateDownloader downloader;
    volatile boolean cancelled = false;
    public UpdateThread(Context context, String url, WeakHandler handler) {
        this.context = context;
        this.url = url;
        downloadDir = StorageUtils.getFilesDirPath(this.context);
        // Both files share downloadDir, so the finished part file can be renamed into place.
        apkPath = downloadDir + "update.apk";
        partPath = downloadDir + "update.apk.part";
        downloader = new UpdateDownloader(this.context);
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            File dir = new File(downloadDir);
            if (!dir.isDirectory()) {
                // Without the directory nothing is downloaded and no handler message is sent.
                if (!dir.mkdirs()) {
                    Logger.e("FANTASY_UPDATE", "can not mkdir files dir: " + downloadDir);
                    return;
                }
            }
            Exception[] e = new Exception[1];
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
            boolean result = downloader.downloadFile(url, partPath, e);
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
            File apk = new File(apkPath);
            //noinspection ResultOfMethodCallIgnored
            apk.delete();
            if (result) {
                File part = new File(partPath);
                // If the rename fails, nothing is installed and no toast is shown.
                if (part.isFile() && part.renameTo(apk)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    context.startActivity(intent);
                }
            } else {
                ToastUtils.showToast(context, context.getString(R.string.fantasy_update_download_fail));
            }
        } catch (Exception ex) {
            Logger.w("FANTASY_UPDATE", "download error: " + ex);
        }
    }
}
