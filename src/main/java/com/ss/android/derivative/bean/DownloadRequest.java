/*
 * Immutable parameters of one apk download: url, expected md5 and size, whether only Wi-Fi may be
 * used, and the app version.
 */
package com.ss.android.derivative.bean;

public class DownloadRequest {
    public final String url;
    public final String md5;
    public final long size;
    public final boolean wifiOnly;
    public final String version;

    public DownloadRequest(String url, String md5, long size, boolean wifiOnly, String version) {
        this.url = url;
        this.md5 = md5;
        this.size = size;
        this.wifiOnly = wifiOnly;
        this.version = version;
    }
}
