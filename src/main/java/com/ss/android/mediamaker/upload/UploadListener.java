/*
 * Relays the video uploader's notifications to SdkVideoUploadStrategy, refreshing its video info
 * on each notification. On a finish it stores the video id, queues the close task, flushes events
 * and cancels. On an error it queues the close-and-cancel task, flushes and reports error 1.
 * Progress is forwarded.
 */
package com.ss.android.mediamaker.upload;

import com.ss.ttuploader.TTVideoInfo;
import com.ss.ttuploader.TTVideoUploaderListener;

class UploadListener implements TTVideoUploaderListener {

    final SdkVideoUploadStrategy uploader;

    UploadListener(SdkVideoUploadStrategy t) {
        this.uploader = t;
    }

    @Override
    public void onNotify(int info_type, long value, TTVideoInfo info) {
        uploader.updateVideoInfo(info);
        // 0: upload finished, 2: error, 1: progress
        if (info_type == 0) {
            // The id is stored before the finish task is queued.
            uploader.videoId = info.mVideoId;
            uploader.listenerQueue.post(new ProcessFinishTask(this));

            uploader.flushEvents();
            uploader.cancel();
        } else if (info_type == 2) {
            uploader.listenerQueue.post(new UploadFailTask(this));

            uploader.flushEvents();
            uploader.onUploadError(1);
        } else if (info_type == 1) {
            // The long progress value is narrowed to int, and other info types are ignored.
            uploader.onProgress((int) value);
        }
    }

    @Override
    public void onLog(int level, int function_type, String msg) {

    }
}
