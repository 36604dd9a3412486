/*
 * Puts downloading and installing apps behind one interface. It covers starting a download with
 * its flags and extra JSON, checking that the file finished, and installing it, plus dialog
 * building and error-code mapping. DownloadHandlerImpl supplies the implementation by delegating
 * to download and utility classes.
 */
package com.ss.android.newmedia.download;

import android.content.Context;
import android.content.Intent;

import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.download.DownloadConfig;

import org.json.JSONObject;

public interface DownloadHandler {
    public long startDownload(final String url, final String name, final Context context,
                              final boolean securityCheckEnable, final boolean uniqueDownloadJobSchedulerEnable,
                              final boolean curStyleV2, final boolean isMoCoZy, final JSONObject extra);

    public AlertDialogBuilder buildDialog(Context context);

    public void bindAppDownload(Context context, Long downloadID, DownloadConfig downloadConfig,
                                String appStoreName, int styleConfig);

    public boolean isDownloadComplete(Context context, String url);

    public Intent createInstallIntent(Context context);

    public void installApp(Context context,  String fileName);

    public int resolveError(Context context, Throwable e);


}
