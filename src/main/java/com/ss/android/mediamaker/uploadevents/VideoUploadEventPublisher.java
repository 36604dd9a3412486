/*
 * Mirrors upload task lifecycle callbacks into VideoUploadEvent objects, posts each one on
 * MessageBus, and keeps the latest event per task id in a static map shared by all instances.
 * MediaMakerDependAdapter reads that map through getUploadEvents to report current status. Entries
 * are added or replaced on add, start, progress and error, and removed on completion or cancel;
 * completion also deletes the task's draft. Only MediaVideoEntity tasks are tracked, except in
 * onCancel, which needs only the id.
 */
package com.ss.android.mediamaker.uploadevents;

import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.bus.event.VideoUploadEvent;
import com.ss.android.bus.model.VideoUploadModel;
import com.ss.android.mediamaker.draft.DraftManager;
import com.ss.android.mediamaker.draft.MediaDraftEntity;
import com.ss.android.mediamaker.entity.MediaEntity;
import com.ss.android.mediamaker.entity.MediaVideoEntity;
import com.ss.android.mediamaker.upload.MediaSendException;
import com.ss.android.mediamaker.upload.UploadCallback;
import com.ss.android.messagebus.MessageBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class VideoUploadEventPublisher implements UploadCallback {
    /**
     * Keyed by task id. LinkedHashMap keeps first-insertion order, and replacing the entry for an
     * existing id leaves its position unchanged.
     */
    private static final LinkedHashMap<Long, VideoUploadEvent> sVideoUploadEvents = new LinkedHashMap();

    @Override
    public void onAdd(long taskId, MediaEntity entity) {
        if (entity instanceof MediaVideoEntity) {
            VideoUploadModel videoModel = toVideoModel((MediaVideoEntity) entity);
            // The status codes used are 4 on add, 2 on start and progress, 0 on completion, 3 on
            // cancel and -1 on error.
            VideoUploadEvent event = new VideoUploadEvent(videoModel, 4);
            // Keyed by the entity's own task id rather than the taskId argument.
            sVideoUploadEvents.put(Long.valueOf(entity.getTaskId()), event);
            MessageBus.post(event);
            log("onAdd", videoModel);
        }
    }

    @Override
    public void onStart(long taskId, MediaEntity entity) {
        if (entity instanceof MediaVideoEntity) {
            VideoUploadModel videoModel = toVideoModel((MediaVideoEntity) entity);
            VideoUploadEvent event = new VideoUploadEvent(videoModel, 2);
            sVideoUploadEvents.put(Long.valueOf(entity.getTaskId()), event);
            MessageBus.post(event);
            log("onStart", videoModel);
        }
    }

    @Override
    public void onProgressUpdate(long taskId, MediaEntity entity, int progress) {
        if (entity instanceof MediaVideoEntity) {
            VideoUploadModel videoModel = toVideoModel((MediaVideoEntity) entity);
            // The posted progress is read from the entity through toVideoModel.
            VideoUploadEvent event = new VideoUploadEvent(videoModel, 2);
            sVideoUploadEvents.put(Long.valueOf(entity.getTaskId()), event);
            MessageBus.post(event);
            log("onProgressUpdate", videoModel);
        }
    }

    @Override
    public void onSendComplete(long taskId, MediaEntity entity, String extraJson) {
        if (entity instanceof MediaVideoEntity) {
            VideoUploadModel videoModel = toVideoModel((MediaVideoEntity) entity);
            // extraJson is attached only to the completion model.
            videoModel.extraJson = extraJson;
            VideoUploadEvent event = new VideoUploadEvent(videoModel, 0);
            // Removed before posting, so the map no longer lists the task once the completion
            // event goes out.
            sVideoUploadEvents.remove(Long.valueOf(entity.getTaskId()));
            MessageBus.post(event);
            log("onSendComplete", videoModel);
            // The draft is deleted last, by the taskId argument, so getTasks stops listing the
            // finished upload.
            DraftManager.getInstance().deleteDraft(taskId);
        }
    }

    @Override
    public void onCancel(long taskId) {
        // No entity is given here, so the model carries only the task id.
        VideoUploadModel videoModel = new VideoUploadModel(taskId);
        VideoUploadEvent event = new VideoUploadEvent(videoModel, 3);
        sVideoUploadEvents.remove(Long.valueOf(taskId));
        MessageBus.post(event);
        log("onCancel", videoModel);
    }

    @Override
    public void onSendError(long taskId, MediaEntity entity, Exception exception) {
        if (entity instanceof MediaVideoEntity) {
            VideoUploadModel videoModel = toVideoModel((MediaVideoEntity) entity);
            VideoUploadEvent event = new VideoUploadEvent(videoModel, -1);
            sVideoUploadEvents.put(Long.valueOf(entity.getTaskId()), event);
            MessageBus.post(event);
            // errorHint is set only for a MediaSendException; any other exception leaves it at its
            // default.
            if (exception instanceof MediaSendException) {
                event.errorHint = ((MediaSendException) exception).getCode();
            }
            log("onSendError", videoModel);
        }
    }

    @Override
    public void onLoadDrafts(List<MediaDraftEntity> drafts) {
    }

    public static VideoUploadModel toVideoModel(MediaVideoEntity videoEntity) {
        List<String> list;
        // An uploaded cover path takes precedence over the entity's image list; for example, a
        // non-empty remoteCoverPath gives a one-item list holding only that path.
        if (StringUtils.isEmpty(videoEntity.remoteCoverPath)) {
            list = videoEntity.getImageUrlList();
        } else {
            list = new ArrayList();
            list.add(videoEntity.remoteCoverPath);
        }
        return new VideoUploadModel(videoEntity.getVideoUploadId(), videoEntity.getVideoUploadUrl(), videoEntity.getBytes(), videoEntity.getTitle(), videoEntity.getDuration(), videoEntity.getTaskId(), videoEntity.getProgress(), videoEntity.getCoverPath(), list, videoEntity.getVideoPath(), videoEntity.getCompressedVideoPath(), videoEntity.getVideoSource(), videoEntity.getWidth(), videoEntity.getHeight());
    }

    private void log(String message, VideoUploadModel videoUploadModel) {
        if (Logger.debug()) {
            Log.d("MediaMakerUploadHelper", message);
            if (videoUploadModel != null) {
                Log.d("MediaMakerUploadHelper", videoUploadModel.toString());
            }
            // Debug output also prints the map's size and keys to show which tasks are still
            // tracked.
            Log.d("MediaMakerUploadHelper", "sVideoUploadEvents size = " + sVideoUploadEvents.size() + ", keys = " + sVideoUploadEvents.keySet());
        }
    }

    public static LinkedHashMap<Long, VideoUploadEvent> getUploadEvents() {
        // Returns the live map itself, not a copy; MediaMakerDependAdapter copies its values into
        // a new list.
        return sVideoUploadEvents;
    }
}
