package com.ss.android.mediamaker.upload;

public class UploadManager {
}
