package com.ss.android.common.download;

public class DownloadDeleteActivity extends android.app.Activity {
}
