/*
 * Implements DownloadHandler mostly by forwarding to helpers: DownloadUtils starts downloads,
 * DialogFactory builds dialogs, UpdateRouter creates the install intent and NetworkErrorUtils maps
 * errors. Completion and installation both look up the DownloadInfo stored for a url in
 * DownloadManager2. Each requires a non-empty file path, a status of 8 and an existing file.
 */
package com.ss.android.newmedia.download;

import android.content.Context;
import android.content.Intent;

import com.bytedance.article.common.util.NetworkErrorUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.dialog.DialogFactory;
import com.ss.android.download.DownloadListenerManager;
import com.ss.android.download.DownloadConfig;
import com.ss.android.download.DownloadInfo;
import com.ss.android.download.DownloadManager2;
import com.ss.android.download.DownloadHelper;
import com.ss.android.module.update.UpdateRouter;
import com.ss.android.newmedia.AppData;
import com.ss.android.newmedia.util.DownloadUtils;

import java.io.File;

import org.json.JSONObject;

public class DownloadHandlerImpl implements DownloadHandler{
    @Override
    public long startDownload(String url, String name, Context context, boolean securityCheckEnable, boolean uniqueDownloadJobSchedulerEnable, boolean curStyleV2, boolean isMoCoZy, JSONObject extra) {
        // Returns whatever id DownloadUtils.downloadFileWithFlags gives; every flag and the extra
        // JSON are passed straight through.
        return DownloadUtils.downloadFileWithFlags(url, name, context, securityCheckEnable, uniqueDownloadJobSchedulerEnable, curStyleV2,isMoCoZy,extra);
    }

    @Override
    public AlertDialogBuilder buildDialog(Context context) {
        return DialogFactory.createBuilder(context);
    }

    @Override
    public boolean isDownloadComplete(Context context, String url) {
        // No record, or an empty file path, counts as not complete before any file check is made.
        DownloadInfo appInfo = DownloadManager2.getInstance(context).getDownloadInfo(url);
        if (appInfo == null || StringUtils.isEmpty(appInfo.filePath))
            return false;

        File appFile = new File(appInfo.filePath);
        // A download counts as complete only when the stored status is 8 and the file is still on
        // disk, so a file deleted after downloading reads as incomplete.
        if (appInfo.status != 8 || !appFile.exists()) {
            return false;
        }else {
            return true;
        }
    }

    @Override
    public void bindAppDownload(Context context, Long downloadID, DownloadConfig downloadConfig, String appStoreName, int styleConfig) {
        // Binding happens only when AppData enables it, and the download is bound under the fixed
        // label bind_app.
        if (AppData.getInstance().isBindAppDownloadEnabled()) {
            DownloadListenerManager.getInstance(context).bindDownload(
                    downloadID, downloadConfig, "bind_app",
                    -1, null);
        }
    }

    @Override
    public Intent createInstallIntent(Context context) {
        return ModuleContainer.get(UpdateRouter.class).createIntent(context);
    }

    @Override
    public int resolveError(Context context, Throwable e) {
        return NetworkErrorUtils.getNetworkErrorCode(context, e);
    }

    @Override
    public void installApp(Context context, String url) {
        // The second argument is used as a download url to find the DownloadInfo; with no record
        // or no file path the method returns silently.
        DownloadInfo appInfo = DownloadManager2.getInstance(context).getDownloadInfo(url);
        if (appInfo == null || StringUtils.isEmpty(appInfo.filePath)) {
            return;
        }

        File appFile = new File(appInfo.filePath);
        // Installs only under the same status-8-and-file-exists rule as isDownloadComplete; in any
        // other case the method does nothing and reports no error.
        if (appInfo.status != 8 || !appFile.exists()) {
        }else {
            DownloadHelper.install(context, appInfo.id, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

}
