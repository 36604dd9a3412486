/*
 * Runs in the background after a package install. It scans the download manager's rows with status
 * 8 for the first file that is an APK of the installed package. For that row it reports event 4 to
 * the receiver and the listener manager, then starts any launcher intent SplashManager kept for
 * that package.
 */
package com.ss.android.article.base.feature.ad;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.download.DownloadListenerManager;
import com.ss.android.download.DownloadManager2;
import com.ss.android.ad.SplashManager;

/**
 * app已安装任务
 */
class AppInstalledTask extends AsyncTask<Void, Void, Void> {

    final DownloadReceiver receiver;
    final Context context;
    final String packageName;

    AppInstalledTask(DownloadReceiver receiver, Context context, String packageName) {
        this.receiver = receiver;
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Nothing is scanned without a context or a non-empty package name.
        if (context != null && !StringUtils.isEmpty(packageName)) {
            // If the query returns null, moveToNext throws and the outer catch prints it; the null
            // check in finally covers that case.
            Cursor c = DownloadManager2.getInstance(context).query(
                    new DownloadManager2.Query().setFilterByStatus(8));
            try {
                while (c.moveToNext()) {
                    String fileName = c.getString(c.getColumnIndexOrThrow(
                            "local_filename"));
                    String title = c.getString(c.getColumnIndexOrThrow(
                            "title"));
                    long id = c.getLong(c.getColumnIndexOrThrow(
                            "_id"));
                    if (Logger.debug()) {
                        Logger.d("launcher_ad", "handleAppInstalled id = " + id);
                    }
                    // Rows with no local file are skipped, because the package match needs the
                    // file.
                    if (!StringUtils.isEmpty(fileName) && AppInstallUtils.isApkForPackage(context, fileName,
                            packageName)) {
                        // Event 4 maps to "install_finish" in DownloadReceiver.getEventLabel. An
                        // errorCode of -1 matches none of its special codes.
                        receiver.onDownloadEvent(id, 4, -1);
                        DownloadListenerManager.getInstance(context).onAppInstalled(context, id);
                        // Failures parsing or starting the launcher URI are swallowed, so the
                        // event above still counts and the break still runs.
                        try {
                            String uri = SplashManager.getInstance(context).popLauncherIntent(packageName);
                            if (Logger.debug()) {
                                Logger.d("launcher_ad", "handleAppInstalled uri = " + uri);
                            }
                            if (uri != null) {
                                AppInstallUtils.startLauncherIntent(context, Intent.parseUri(uri, 0), title);
                            }
                        } catch (Exception ex) {
                        }
                        // Only the first matching download is handled.
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        return null;
    }
}
