package com.ss.android.download;

public interface DownloadConfig {
}
