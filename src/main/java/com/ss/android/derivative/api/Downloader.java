package com.ss.android.derivative.api;

import android.content.Context;

import com.ss.android.derivative.bean.DownloadRequest;

/**
 * Downloads the apks of the module; returns the download id.
 */
public interface Downloader {
    long startDownload(Context context, DownloadRequest request);

    /**
     * Where the file of the url is (or will be) saved.
     */
    String getDownloadPath(Context context, String url);
}
