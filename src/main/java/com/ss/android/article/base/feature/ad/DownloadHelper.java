/*
 * Enqueues app downloads through DownloadManager2 or, when pre-download is off, through the
 * platform DownloadManager, and returns the new download id or -1. download is the entry point: it
 * logs an optional stat event and picks the path by the AppData pre-download flag. On the platform
 * path it falls back to opening the URL in a viewer activity when enqueuing fails. Both enqueue
 * helpers derive a file name from the URL, force an apk name and MIME type where their rules
 * require, and place the file under the Downloads directory.
 */
package com.ss.android.article.base.feature.ad;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.common.utility.FileNameUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.event.EventTracker;
import com.ss.android.download.DownloadManager2;
import com.ss.android.http.legacy.HttpHeader;
import com.ss.android.newmedia.AppData;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class DownloadHelper {

    /**
     * Passes no MIME type, headers or stat payload, and treats the file as an apk.
     */
    public static long downloadWithDefaults(String url, String title, Context context) {
        return download(url, title, context, null, null, true, null);
    }

    public static long download(String url, String title, Context context, String originalMimeType, List<HttpHeader> headers, boolean isApkFile,
                                JSONObject jsonObject) {
        // An empty URL or a null context returns -1 before any stat or enqueue.
        if (StringUtils.isEmpty(url) || context == null) {
            return -1L;
        }
        sendDownloadStat(context, jsonObject);
        // On this path a failed enqueue returns -1 with no browser fallback.
        if (AppData.getInstance().isPreDownloadEnabled()) {
            long downloadId = enqueueAppDownload(url, title, context, originalMimeType, headers, isApkFile, true, false, true, "");
            if (downloadId >= 0) {
                return downloadId;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // Passes the caller's isApkFile, so the system path names the file as an apk only
                // when the caller says it is one.
                long downloadId = enqueueSystemDownload(url, title, isApkFile, context, originalMimeType, headers, true);
                if (downloadId >= 0) {
                    return downloadId;
                }
            }
            // Reached below API 9 or when the platform path returns a negative id; the URL is
            // handed to any activity that can view it, and the result is still -1.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                // ignore
            }
        }
        return -1L;
    }

    /**
     * Sends the wap_stat app_download event only when the payload has a non-empty label, with its
     * ext_json object as extra data; errors are swallowed.
     */
    private static void sendDownloadStat(Context context, JSONObject jsonObject) {
        if(context == null || jsonObject == null){
            return;
        }
        try{
            String label = jsonObject.optString("label");
            JSONObject extObj = jsonObject.optJSONObject("ext_json");
            if(!StringUtils.isEmpty(label)){
                EventTracker.sendEvent(context, "wap_stat","app_download",label,0,0,extObj);
            }
        }catch(Exception e){
            // ignore
        }
    }

    /**
     * Builds a DownloadManager2 request and returns its id, or -1 when the manager is missing, the
     * Downloads directory cannot be made, or anything throws.
     */
    private static long enqueueAppDownload(String url, String title, Context context, String originalMimeType, List<HttpHeader> headers,
                                           boolean isApkFile, boolean showNotification, boolean wifiOnly, boolean publicDirectory, String name) {
        DownloadManager2 downloadManager;
        long i = -1L;
        if (context == null) {
            return -1L;
        }
        try {
            downloadManager = DownloadManager2.getInstance(context);
            if (downloadManager == null) {
                return -1L;
            }
        } catch (Exception e) {
            return i;
        }

        try {
            Uri uri = Uri.parse(url);
            // The file name comes from the URL's last path segment, then the title, then
            // default.apk; the title in turn falls back to that name.
            String requestTitle = uri.getLastPathSegment();

            requestTitle = FileNameUtils.sanitizeFileName(requestTitle);

            if (StringUtils.isEmpty(requestTitle)) {
                if (!StringUtils.isEmpty(title)) {
                    requestTitle = title;
                } else {
                    requestTitle = "default.apk";
                }
            }
            if (StringUtils.isEmpty(title)) {
                title = requestTitle;
            }
            DownloadManager2.Request request = new DownloadManager2.Request(uri);

            if (headers != null) {
                for (HttpHeader header : headers) {
                    request.addHeader(header.getName(), header.getValue());
                }
            }

            // For example a last segment of get becomes get.apk with the apk MIME type, while a
            // name already ending in .apk keeps the caller's MIME type, which is not set when
            // empty.
            if (!requestTitle.endsWith(".apk")) {
                requestTitle = requestTitle + ".apk";
                originalMimeType = "application/vnd.android.package-archive";
            }

            if (!StringUtils.isEmpty(originalMimeType)) {
                request.setMimeType(originalMimeType);
            }
            // A non-empty name replaces the file name after the suffix step, so it is used exactly
            // as given; download passes an empty one.
            if (!TextUtils.isEmpty(name)) {
                requestTitle = name;
            }
            request.setTitle(title);
            if (publicDirectory) {
                File directory = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // A missing directory that cannot be created fails the request with -1; a null
                // directory skips the check.
                if (directory != null && !directory.exists()) {
                    if (!directory.mkdirs()) {
                        return -1L;
                    }
                }
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                        requestTitle);
            } else {
                File directory = context
                        .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (directory != null && !directory.exists()) {
                    if (!directory.mkdirs()) {
                        return -1L;
                    }
                }
                request.setDestinationInExternalFilesDir(context,
                        Environment.DIRECTORY_DOWNLOADS, requestTitle);
            }
            // download passes showNotification true, wifiOnly false and publicDirectory true, so
            // its files show a completion notification, may use any network except roaming, and go
            // to the public Downloads directory.
            if (showNotification) {
                request.setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            } else {
                request.setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_HIDDEN);
            }
            request.setAllowedOverRoaming(false);
            if (wifiOnly) {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            }
            return downloadManager.enqueue(request);
        } catch (Throwable t) {
            Logger.d("MyDownloadManager", "add download task error:" + t);
        }
        // Any Throwable, including one from enqueue, is logged and ends here as -1.
        return i;
    }

    /**
     * Like enqueueAppDownload, but the file always goes to the public Downloads directory.
     * Returns -1 when no name can be derived for a non-apk file.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static long enqueueSystemDownload(String url, String title, boolean isApkFile, Context context, String originalMimeType, List<HttpHeader> headers,
                                              boolean showNotification) {
        DownloadManager downloadManager;
        long i = -1L;
        if (context == null) {
            return -1L;
        }
        try {
            // Uses the platform service; a null service or a lookup error returns -1.
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager == null) {
                return -1L;
            }
        } catch (Exception e) {
            return i;
        }
        try {
            Uri uri = Uri.parse(url);
            String requestTitle = uri.getLastPathSegment();
            requestTitle = FileNameUtils.sanitizeFileName(requestTitle);
            if (StringUtils.isEmpty(requestTitle)) {
                if (!StringUtils.isEmpty(title)) {
                    requestTitle = title;
                } else {
                    if (!isApkFile) {
                        return -1L;
                    } else {
                        requestTitle = "default.apk";
                    }
                }
            }
            if (StringUtils.isEmpty(title)) {
                title = requestTitle;
            }
            DownloadManager.Request request = new DownloadManager.Request(uri);

            if (headers != null) {
                for (HttpHeader header : headers) {
                    request.addRequestHeader(header.getName(), header.getValue());
                }
            }
            // From API 11 the notification is set through DownloadRequestConfigurator to show on
            // completion.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                DownloadRequestConfigurator configurator = new DownloadRequestConfigurator();
                configurator.configureNotification(request);
            }

            // The suffix and MIME type are forced only for apk files or names already ending in
            // .apk; for example isApkFile false with report.pdf keeps the caller's MIME type.
            if (isApkFile && !requestTitle.endsWith(".apk")) {
                requestTitle = requestTitle + ".apk";
            }
            if (isApkFile || requestTitle.endsWith(".apk")) {
                originalMimeType = "application/vnd.android.package-archive";
            }
            if (!StringUtils.isEmpty(originalMimeType)) {
                request.setMimeType(originalMimeType);
            }
            request.setTitle(title);

            File directory = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (directory != null && !directory.exists()) {
                if (!directory.mkdirs()) {
                    return -1L;
                }
            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, requestTitle);

            request.setAllowedOverRoaming(false);

            return downloadManager.enqueue(request);
        } catch (Throwable t) {
            Logger.d("MyDownloadManager", "add download task error:" + t);
        }
        return i;
    }

    /**
     * Wraps the API 11 notification call; enqueueSystemDownload creates it only after checking the
     * version.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static class DownloadRequestConfigurator {
        public void configureNotification(DownloadManager.Request request) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
    }

}
