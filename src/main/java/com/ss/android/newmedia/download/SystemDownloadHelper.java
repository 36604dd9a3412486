/*
 * Builds the same kind of request as DownloadHelper, but through the platform DownloadManager
 * service. The file always goes to the public Downloads directory, with no Wi-Fi option. Also owns
 * the file-name fallback that DownloadHelper reuses.
 */
package com.ss.android.newmedia.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.http.legacy.Header;

import java.util.List;

/**
 * Enqueues a download with the system DownloadManager into the public Downloads directory.
 */
public class SystemDownloadHelper {
    /**
     * Returns the download id, or -1 when the request could not be enqueued.
     */
    public static long startDownload(String url, String title, boolean debug, Context context, String name,
                                     List<Header> headers, boolean isNetworkChangeable) {
        if (StringUtils.isEmpty(url) || context == null) {
            return -1L;
        }
        try {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // A null service returns -1 before any request is built.
            if (manager == null) {
                return -1L;
            }
            Uri uri = Uri.parse(url);
            String fileName = !StringUtils.isEmpty(name) ? name : fileNameOf(uri, title);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            if (headers != null) {
                for (Header header : headers) {
                    request.addRequestHeader(header.getName(), header.getValue());
                }
            }
            request.setTitle(!StringUtils.isEmpty(title) ? title : fileName);
            if (fileName.endsWith(".apk")) {
                request.setMimeType("application/vnd.android.package-archive");
            }
            // This call can throw when the public directory cannot be used; that exception is
            // caught below and gives -1.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // isNetworkChangeable is used only as the roaming permission.
            request.setAllowedOverRoaming(isNetworkChangeable);
            // The returned id is the platform download id, usable with the same service to query
            // or remove the download.
            return manager.enqueue(request);
        } catch (Throwable t) {
            if (debug) {
                Logger.d("SystemDownloadHelper", "enqueue failed: " + t);
            }
            return -1L;
        }
    }

    /**
     * The URL's last path segment, else the title, else "download".
     */
    static String fileNameOf(Uri uri, String title) {
        String segment = uri.getLastPathSegment();
        if (!StringUtils.isEmpty(segment)) {
            return segment;
        }
        // No extension is added, so a title such as "Game" yields a file without ".apk" and no APK
        // MIME type.
        return !StringUtils.isEmpty(title) ? title : "download";
    }
}
