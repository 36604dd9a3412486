/*
 * Builds the upload strategy for one video entity and starts it; UploadManager calls start() only
 * for ids that are not already running.
 */
package com.ss.android.mediamaker.upload;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.mediamaker.entity.MediaVideoEntity;

/**
 * Uploads and publishes one video.
 */
public class VideoUploadTask {
    final MediaVideoEntity entity;
    SdkVideoUploadStrategy strategy;

    public VideoUploadTask(MediaVideoEntity entity) {
        this.entity = entity;
    }

    void start() {
        // The main looper is the handler, so every report reaches UploadManager on the main
        // thread.
        strategy = new SdkVideoUploadStrategy(new Handler(Looper.getMainLooper()), entity);
        strategy.start();
    }
}
