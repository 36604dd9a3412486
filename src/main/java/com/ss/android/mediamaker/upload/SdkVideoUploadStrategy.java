/*
 * Runs the publish of one video in three steps: the cover upload and the upload-address request on
 * a worker thread, the sliced file upload by the video uploader, and the publish call. start()
 * must come after the setters, since it copies their values into the uploader. The progress,
 * completion and error reports are posted on the handler, where UploadManager receives them. After
 * abort(), progress is still posted but UploadManager drops it, and the publish call and the
 * completion report are skipped.
 */
package com.ss.android.mediamaker.upload;

import android.os.Handler;

import com.bytedance.article.common.api.ServiceCreator;
import com.bytedance.retrofit2.mime.TypedFile;
import com.ss.android.mediamaker.MediaMakerApi;
import com.ss.android.mediamaker.entity.ImageUploadEntity;
import com.ss.android.mediamaker.entity.MediaVideoEntity;
import com.ss.android.mediamaker.entity.VideoUploadEntity;
import com.ss.ttuploader.TTVideoInfo;
import com.ss.ttuploader.TTVideoUploader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Publishes one video: the cover and the upload address come from the server, the file is
 * uploaded in slices with the video uploader, then the publish call names the uploaded video.
 * Events reach UploadManager on the handler's thread.
 */
public class SdkVideoUploadStrategy {
    private static final String API_HOST = "http://api.example";

    /**
     * Thread that every report to UploadManager is posted on; VideoUploadTask passes the main
     * looper.
     */
    final Handler listenerQueue;
    final MediaVideoEntity entity;
    TTVideoUploader uploader;
    /**
     * Read by cancel(): the publish call happens only once this holds a value.
     */
    String videoId;
    private int sliceSize;
    private int socketNum;
    private int sliceTimeout;
    private int fileRetryCount;
    private int sliceRetryCount;
    /**
     * Progress waiting to be delivered, or -1 when no flush is queued; guarded by this.
     */
    private int pendingProgress = -1;
    /**
     * Set on the abort path and read on the worker and callback threads, so it is volatile to let
     * those threads see the change.
     */
    private volatile boolean postCancelled;

    public SdkVideoUploadStrategy(Handler handler, MediaVideoEntity entity) {
        this.listenerQueue = handler;
        this.entity = entity;
    }

    public void setSliceSize(int sliceSize) {
        this.sliceSize = sliceSize;
    }

    public void setSocketNum(int socketNum) {
        this.socketNum = socketNum;
    }

    public void setSliceTimeout(int sliceTimeout) {
        this.sliceTimeout = sliceTimeout;
    }

    public void setFileRetryCount(int fileRetryCount) {
        this.fileRetryCount = fileRetryCount;
    }

    public void setSliceRetryCount(int sliceRetryCount) {
        this.sliceRetryCount = sliceRetryCount;
    }

    /**
     * The task is registered with UploadManager, and its draft saved, before any network work, so
     * a cancel issued right away finds it in the running map.
     */
    public void start() {
        entity.setStatus(1);
        UploadManager.getInstance().onAdd(this, entity);
        uploader = new TTVideoUploader();
        uploader.setSliceSize(sliceSize);
        uploader.setSocketNum(socketNum);
        uploader.setSliceTimeout(sliceTimeout);
        uploader.setFileRetryCount(fileRetryCount);
        uploader.setSliceReTryCount(sliceRetryCount);
        uploader.setPathName(entity.getUploadPath());
        uploader.setListener(new UploadListener(this));
        // The cover and address requests run here instead of on the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                prepareAndUpload();
            }
        }, "SdkVideoUploadStrategy").start();
    }

    /**
     * The cover goes up first (its url is published with the video), then the server gives the
     * address that the uploader sends the file to. A step done before (a retried draft) is kept.
     */
    void prepareAndUpload() {
        // Any IOException or RuntimeException from either request, including a refused answer,
        // ends the task with error code 1.
        MediaMakerApi api = ServiceCreator.createService(API_HOST, MediaMakerApi.class);
        try {
            String cover = entity.getCoverPath();
            if (entity.remoteCoverPath == null && cover != null && new File(cover).isFile()) {
                ImageUploadEntity image = api.uploadImage(null, new TypedFile("image/png", new File(cover))).a().e();
                if (image == null || image.getErrorCode() != 0) {
                    throw new IOException("cover refused");
                }
                entity.remoteCoverPath = image.getUrl();
            }
            if (entity.getVideoUploadUrl() == null) {
                VideoUploadEntity upload = api.requestVideoUploadUrl(new HashMap<String, String>()).a().e();
                if (upload == null || upload.getErrorCode() != 0) {
                    throw new IOException("upload address refused");
                }
                entity.setVideoUploadUrl(upload.getUploadUrl());
            }
        } catch (IOException | RuntimeException e) {
            onUploadError(1);
            return;
        }
        // An abort during the requests stops the task here, before the uploader starts.
        if (postCancelled) {
            return;
        }
        uploader.setUploadUrl(entity.getVideoUploadUrl());
        uploader.start();
    }

    void updateVideoInfo(TTVideoInfo info) {
        if (info != null && info.mVideoId != null) {
            entity.setVideoUploadId(info.mVideoId);
        }
    }

    /**
     * Upload progress 0..100; the last 1% is the publish call.
     */
    void onProgress(int progress) {
        // Several progress values that arrive before the handler runs share one posted flush. For
        // example, 40, then 55, then 100 queue a single flush that delivers 99, because the value
        // is capped at 99.
        synchronized (this) {
            boolean scheduled = pendingProgress >= 0;
            pendingProgress = Math.min(progress, 99);
            if (scheduled) {
                return;
            }
        }
        listenerQueue.post(new Runnable() {
            @Override
            public void run() {
                flushEvents();
            }
        });
    }

    /**
     * Delivers the progress not yet reported.
     */
    void flushEvents() {
        int progress;
        synchronized (this) {
            // Resetting to -1 under the lock lets the next onProgress queue a new flush.
            progress = pendingProgress;
            pendingProgress = -1;
        }
        if (progress >= 0) {
            entity.setProgress(progress);
            UploadManager.getInstance().onProgress(entity, progress);
        }
    }

    /**
     * Ends the upload step; when it produced a video id, the publish call follows.
     */
    void cancel() {
        // Returns without a call when no video id was produced or the task was aborted. Otherwise
        // the id is put on the entity before its publish fields are built.
        if (videoId == null || postCancelled) {
            return;
        }
        entity.setVideoUploadId(videoId);
        MediaMakerApi api = ServiceCreator.createService(API_HOST, MediaMakerApi.class);
        api.publishVideo(entity.toPublishFields()).a(new PostCallback(this, entity));
    }

    void cancelPost() {
        postCancelled = true;
    }

    void onComplete(final String response) {
        // After an abort, the completion is never reported.
        if (postCancelled) {
            return;
        }
        listenerQueue.post(new Runnable() {
            @Override
            public void run() {
                UploadManager.getInstance().onComplete(entity, response);
            }
        });
    }

    void onUploadError(final int code) {
        // The status is set to -1 at once on the calling thread, while the error report waits for
        // the handler.
        entity.setStatus(-1);
        listenerQueue.post(new Runnable() {
            @Override
            public void run() {
                UploadManager.getInstance().onError(entity, new MediaSendException(code));
            }
        });
    }

    /**
     * Stops the task for good: the upload and any publish call.
     */
    void abort() {
        // postCancelled is set before the uploader is closed, so the upload and publish paths,
        // which check it, skip their later steps. The uploader is null if start() has not run.
        cancelPost();
        if (uploader != null) {
            uploader.close();
        }
    }
}
