/*
 * Builds a DownloadManager2 request from the URL, optional headers and the file-name rules shared
 * with SystemDownloadHelper. The flags choose shared or app-specific storage and the network
 * limits, and the request is then enqueued. Every failure, from empty input to an exception while
 * building or enqueuing, comes back as -1.
 */
package com.ss.android.newmedia.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.download.DownloadManager2;
import com.ss.android.http.legacy.Header;

import java.util.List;

/**
 * Enqueues a download with the app's own download manager.
 */
public class DownloadHelper {
    /**
     * Returns the download id, or -1 when the request could not be enqueued.
     */
    public static long startDownload(String url, String title, boolean debug, Context context, String name,
                                     List<Header> headers, boolean isNetworkChangeable, boolean needSdcard,
                                     boolean isWifiRequired) {
        if (StringUtils.isEmpty(url) || context == null) {
            return -1L;
        }
        try {
            Uri uri = Uri.parse(url);
            // An explicit name wins; otherwise fileNameOf tries the last path segment, then the
            // title, then "download", so ".../app.apk" gives "app.apk".
            String fileName = !StringUtils.isEmpty(name) ? name : SystemDownloadHelper.fileNameOf(uri, title);
            DownloadManager2.Request request = new DownloadManager2.Request(uri);
            if (headers != null) {
                for (Header header : headers) {
                    request.addHeader(header.getName(), header.getValue());
                }
            }
            request.setTitle(!StringUtils.isEmpty(title) ? title : fileName);
            // Only the chosen file name decides the APK type, so a name without ".apk" gets no
            // MIME type here.
            if (fileName.endsWith(".apk")) {
                request.setMimeType("application/vnd.android.package-archive");
            }
            // needSdcard selects the shared Downloads directory; otherwise the file goes to this
            // app's external files Downloads directory.
            if (needSdcard) {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            } else {
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
            }
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // isNetworkChangeable is used only as the roaming permission.
            request.setAllowedOverRoaming(isNetworkChangeable);
            // Without this flag no network type limit is set.
            if (isWifiRequired) {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            }
            return DownloadManager2.getInstance(context).enqueue(request);
        } catch (Throwable t) {
            // The exception is swallowed either way; debug only adds a log line.
            if (debug) {
                Logger.d("DownloadHelper", "enqueue failed: " + t);
            }
            return -1L;
        }
    }
}
