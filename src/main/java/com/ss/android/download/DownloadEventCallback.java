package com.ss.android.download;

public interface DownloadEventCallback {
}
