/*
 * Process-wide singleton that tracks the running upload tasks by task id, saves the entity as a
 * draft at registration, on progress and on error, and forwards each step to the callback. The
 * strategies call its onAdd, onProgress, onComplete and onError; cancel() removes the task from
 * the map first. Because of that removal, later progress and error reports for the task are
 * dropped.
 */
package com.ss.android.mediamaker.upload;

import com.ss.android.mediamaker.draft.DraftManager;
import com.ss.android.mediamaker.entity.MediaVideoEntity;
import com.ss.android.mediamaker.uploadevents.VideoUploadEventPublisher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the upload tasks, keeps a draft of each until it completes, and reports every step to
 * the upload callback (which posts it on the message bus). A cancelled task reports nothing more.
 */
public class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();
    private final UploadCallback callback = new VideoUploadEventPublisher();
    private final Map<Long, SdkVideoUploadStrategy> running = new ConcurrentHashMap<>();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public void addTask(VideoUploadTask task) {
        // A task whose id is already running is ignored. The id enters the map inside start(),
        // through onAdd, before start() returns.
        if (task != null && !running.containsKey(task.entity.getTaskId())) {
            task.start();
        }
    }

    public void cancel(long taskId) {
        // The task is removed before it is aborted, so reports that are already queued find it
        // gone.
        SdkVideoUploadStrategy strategy = running.remove(taskId);
        if (strategy != null) {
            strategy.abort();
        }
        // Reported even when no task with this id was running.
        callback.onCancel(taskId);
    }

    void onAdd(SdkVideoUploadStrategy strategy, MediaVideoEntity entity) {
        running.put(entity.getTaskId(), strategy);
        DraftManager.getInstance().saveDraft(entity);
        callback.onAdd(entity.getTaskId(), entity);
        callback.onStart(entity.getTaskId(), entity);
    }

    void onProgress(MediaVideoEntity entity, int progress) {
        // Progress for a task that was cancelled or has ended is dropped, and its draft is not
        // saved.
        if (!running.containsKey(entity.getTaskId())) {
            return;
        }
        DraftManager.getInstance().saveDraft(entity);
        callback.onProgressUpdate(entity.getTaskId(), entity, progress);
    }

    void onComplete(MediaVideoEntity entity, String response) {
        // Completion removes the task but saves no draft.
        running.remove(entity.getTaskId());
        callback.onSendComplete(entity.getTaskId(), entity, response);
    }

    void onError(MediaVideoEntity entity, Exception e) {
        // An error for a task that is no longer running is dropped without a report.
        if (running.remove(entity.getTaskId()) == null) {
            return;
        }
        DraftManager.getInstance().saveDraft(entity);
        callback.onSendError(entity.getTaskId(), entity, e);
    }
}
