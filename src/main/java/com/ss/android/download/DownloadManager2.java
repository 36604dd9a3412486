package com.ss.android.download;

public class DownloadManager2 {
}
