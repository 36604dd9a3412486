package com.ss.android.mediamaker.upload;

public interface UploadCallback {
}
