/*
 * Interface that UploadManager calls with each step of a task, identified by the entity's task id.
 */
package com.ss.android.mediamaker.upload;

import com.ss.android.mediamaker.draft.MediaDraftEntity;
import com.ss.android.mediamaker.entity.MediaEntity;

import java.util.List;

/**
 * Hears the steps of each upload task.
 */
public interface UploadCallback {
    void onAdd(long taskId, MediaEntity entity);

    void onStart(long taskId, MediaEntity entity);

    void onProgressUpdate(long taskId, MediaEntity entity, int progress);

    void onSendComplete(long taskId, MediaEntity entity, String extraJson);

    /**
     * Only the id is passed, because UploadManager reports a cancel even when no task with that id
     * is running.
     */
    void onCancel(long taskId);

    void onSendError(long taskId, MediaEntity entity, Exception exception);

    void onLoadDrafts(List<MediaDraftEntity> drafts);
}
