/*
 * Implements Downloader over the platform DownloadManager: startDownload sets the destination from
 * getDownloadPath, so a caller can later find the file of a url with getDownloadPath alone.
 */
package com.ss.android.derivative;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.ss.android.derivative.api.Downloader;
import com.ss.android.derivative.bean.DownloadRequest;

import java.io.File;

/**
 * The module's default downloader, over the system download manager. Files go to the app's
 * external Downloads folder, named after the hash of their url.
 */
class DeveloperBadgeClickListener implements Downloader {

    @Override
    public long startDownload(Context context, DownloadRequest request) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // -1 stands in for an id when the system download service is unavailable.
        if (dm == null) {
            return -1L;
        }
        File file = new File(getDownloadPath(context, request.url));
        DownloadManager.Request r = new DownloadManager.Request(Uri.parse(request.url));
        r.setDestinationUri(Uri.fromFile(file));
        r.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        if (request.wifiOnly) {
            r.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }
        return dm.enqueue(r);
    }

    @Override
    public String getDownloadPath(Context context, String url) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Falls back to the internal files folder when external storage is unavailable; the name
        // is the url's hash in hex plus .apk, so one url always maps to one path, and a null url
        // gives 0.apk.
        return new File(dir, Integer.toHexString(url == null ? 0 : url.hashCode()) + ".apk").getPath();
    }
}
