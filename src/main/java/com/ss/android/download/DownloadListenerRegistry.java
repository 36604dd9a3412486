package com.ss.android.download;

public class DownloadListenerRegistry {
}
