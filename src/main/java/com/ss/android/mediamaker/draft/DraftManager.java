/*
 * Keeps publish drafts in the private SharedPreferences file media_drafts, one entry per task id
 * holding the MediaVideoEntity's JSON text. getDraft and getDrafts parse entries back and wrap
 * them in MediaDraftEntity, and deleteDraft removes one. Saving an entity whose task id is already
 * stored overwrites that entry.
 */
package com.ss.android.mediamaker.draft;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.mediamaker.entity.MediaVideoEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Drafts of unfinished publishes, one JSON entry per task id in SharedPreferences.
 */
public class DraftManager {
    private static final DraftManager INSTANCE = new DraftManager();

    public static DraftManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // The preferences are fetched from the application context on every call, so the manager
        // holds no state of its own.
        return BaseApplication.getAppContext().getSharedPreferences("media_drafts", Context.MODE_PRIVATE);
    }

    public void saveDraft(MediaVideoEntity entity) {
        try {
            // The key is the task id in decimal, e.g. 42 is stored under "42"; apply writes to
            // disk in the background.
            prefs().edit().putString(String.valueOf(entity.getTaskId()), entity.toJson().toString()).apply();
        } catch (JSONException e) {
            // an entity always serializes; nothing to keep otherwise
        }
    }

    public MediaDraftEntity getDraft(long taskId) {
        String json = prefs().getString(String.valueOf(taskId), null);
        if (json == null) {
            return null;
        }
        try {
            return new MediaDraftEntity(MediaVideoEntity.fromJson(new JSONObject(json)));
        } catch (JSONException e) {
            // Unreadable JSON is treated like a missing draft.
            return null;
        }
    }

    /**
     * All drafts, oldest first.
     */
    public List<MediaDraftEntity> getDrafts() {
        List<MediaDraftEntity> drafts = new ArrayList<>();
        // Every entry in the file is read as a draft, whatever its key.
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            try {
                drafts.add(new MediaDraftEntity(MediaVideoEntity.fromJson(new JSONObject(String.valueOf(e.getValue())))));
            } catch (JSONException ex) {
                // a corrupt entry is skipped
            }
        }
        // Task ids default to the creation time in ms, so ascending order puts the oldest first.
        Collections.sort(drafts, new Comparator<MediaDraftEntity>() {
            @Override
            public int compare(MediaDraftEntity a, MediaDraftEntity b) {
                return Long.compare(a.getVideoEntity().getTaskId(), b.getVideoEntity().getTaskId());
            }
        });
        return drafts;
    }

    public void deleteDraft(long taskId) {
        prefs().edit().remove(String.valueOf(taskId)).apply();
    }
}
