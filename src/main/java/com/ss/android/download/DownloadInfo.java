package com.ss.android.download;

/**
 * One row of the download table. status takes the values of android.app.DownloadManager:
 * 1 pending, 2 running, 4 paused, 8 successful, 16 failed.
 */
public class DownloadInfo {
    public long id = -1L;
    public int status;
    public int reason;
    public String url;
    public String name;
    public String mimeType;
    /** Full path of the downloaded file; filePath holds the same path. */
    public String fileName;
    public String filePath;
    public String packageName;
    public long totalBytes;
    public long currentBytes;
}
