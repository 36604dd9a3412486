/*
 * Implements the UGC UploadService on top of UploadManager, DraftManager and
 * VideoUploadEventPublisher. Task lists are rebuilt from saved drafts, live status comes from the
 * publisher's static event map, and cancelling goes to UploadManager. The two entry points that
 * open the camera or the editor first request camera, storage and audio permissions, then continue
 * in CameraPermissionCallback or OpenEditorPermissionCallback.
 */
package com.ss.android.mediamaker;

import android.app.Activity;
import android.content.Context;

import com.bytedance.article.common.api.ServiceCreator;
import com.bytedance.common.utility.Logger;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.bus.event.VideoUploadEvent;
import com.ss.android.bus.model.VideoUploadModel;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.media.util.EngineLoader;
import com.ss.android.mediamaker.draft.DraftManager;
import com.ss.android.mediamaker.draft.MediaDraftEntity;
import com.ss.android.mediamaker.entity.MediaVideoEntity;
import com.ss.android.mediamaker.upload.UploadManager;
import com.ss.android.mediamaker.upload.VideoUploadTask;
import com.ss.android.mediamaker.uploadevents.VideoUploadEventPublisher;
import com.ss.android.module.ugc.UploadListener;
import com.ss.android.module.ugc.UploadService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class MediaMakerDependAdapter implements UploadService {
    @Override
    public void start() {
    }

    @Override
    public void stopAll() {
    }

    @Override
    public void cancel(long id) {
        UploadManager.getInstance().cancel(id);
    }

    @Override
    public void retry(Context context, VideoUploadModel model, int requestCode) {
        // Retry runs only for an Activity context and a model whose progress lies in 0..100; a
        // progress of 101 or -1 makes it a silent no-op.
        if (context != null && model != null && (context instanceof Activity) && model.progress <= 100 && model.progress >= 0) {
            EngineLoader.ensureLoaded();
            // If the engine fails to load, nothing happens and no message is shown.
            if (EngineLoader.isLoaded()) {
                PermissionManager.getInstance().requestPermissions((Activity) context, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"}, new OpenEditorPermissionCallback(this, model, context, requestCode));
            }
        }
    }

    @Override
    public void addTask(VideoUploadModel model) {
        if (model != null) {
            // The task is rebuilt from the stored draft for the model's taskId, not from the model
            // itself. Without a draft or a video entity, nothing is queued.
            MediaDraftEntity entity = DraftManager.getInstance().getDraft(model.taskId);
            if (entity != null) {
                MediaVideoEntity videoEntity = entity.getVideoEntity();
                if (videoEntity != null) {
                    UploadManager.getInstance().addTask(new VideoUploadTask(videoEntity));
                }
            }
        }
    }

    @Override
    public List<VideoUploadModel> getTasks() {
        List<MediaDraftEntity> list = DraftManager.getInstance().getDrafts();
        if (list != null) {
            // Iterating a copy keeps this loop off the list object that DraftManager returned.
            List copy = new ArrayList(list);
            List<VideoUploadModel> actualList = new ArrayList();
            Iterator it = copy.iterator();
            while (it.hasNext()) {
                MediaDraftEntity t = (MediaDraftEntity) it.next();
                if (t != null) {
                    // Each non-null draft becomes a model through toVideoModel, and null drafts
                    // are skipped, so the result can be shorter than the draft list.
                    VideoUploadModel model = VideoUploadEventPublisher.toVideoModel(t.getVideoEntity());
                    if (Logger.debug()) {
                        Logger.d("MediaMakerDependAdapter", "ERROR Model: " + model.toString());
                    }
                    actualList.add(model);
                }
            }
            return actualList;
        }
        // Returns null rather than an empty list when DraftManager has no list.
        return null;
    }

    @Override
    public void remove(long taskId) {
        DraftManager.getInstance().deleteDraft(taskId);
    }

    @Override
    public List<VideoUploadEvent> getUploadEvents() {
        LinkedHashMap<Long, VideoUploadEvent> events = VideoUploadEventPublisher.getUploadEvents();
        // A null or empty map both give null. Otherwise the events come out in the map's insertion
        // order, one per task id.
        if (events == null || events.isEmpty()) {
            return null;
        }
        List<VideoUploadEvent> list = new ArrayList();
        list.addAll(events.values());
        return list;
    }

    @Override
    public void showUploadDialog(Activity activity) {
        // A null position means the capture intent carries no event_position extra.
        openCamera(activity, null);
    }

    public void openCamera(Activity activity, AccountLoginDialog.Position position) {
        EngineLoader.ensureLoaded();
        // The permission results arrive in CameraPermissionCallback, which opens capture on grant.
        PermissionManager.getInstance().requestPermissions(activity, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"}, new CameraPermissionCallback(this, activity, position));
    }

    @Override
    public void upload(long userId, long replyId, long itemId, long groupId, UploadListener listener) {
        // Sized for the at most three fields added below. group_id is added only when groupId is
        // positive, so 0 leaves it out.
        HashMap<String, String> params = new HashMap<>(4);
        params.put("user_id", String.valueOf(userId));
        params.put("item_id", String.valueOf(itemId));
        if (groupId > 0) {
            params.put("group_id", String.valueOf(groupId));
        }
        // Posts the fields to the delete_video path and hands a RequestCallback to the returned
        // b_2, which reports the outcome to listener.
        ServiceCreator.createService("http://api.example", MediaMakerApi.class).deleteVideo(params).a(new RequestCallback(this, listener));
    }
}
