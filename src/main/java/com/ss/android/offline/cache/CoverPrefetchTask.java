/*
 * Runs as a JsonApiRequest job over the finished tasks from TaskDatabase, using the owner
 * OfflineManager's coverDir, cacheCover and mainHandler. A task is skipped when coverDir plus its
 * videoId already exists on disk. Otherwise the cover_url in its extra JSON is handed to
 * cacheCover. Once the iterator is exhausted, the full list, with or without covers, goes to the
 * main thread.
 */
package com.ss.android.offline.cache;

import com.bytedance.common.utility.JsonUtils;
import com.alvabex.storage.utils.FileUtils2;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.offline.OfflineVideoInfo;

import java.util.Iterator;
import java.util.List;

/**
 * Caches the covers of finished tasks that have none yet, then posts the task list to the main thread.
 */
class CoverPrefetchTask extends JsonApiRequest {

    final OfflineManager owner;
    final OfflineManager.ResultCallback handler;

    CoverPrefetchTask(OfflineManager owner, String name, OfflineManager.ResultCallback callback) {
        super(name);
        this.owner = owner;
        this.handler = callback;
    }

    @Override
    public void run() {

        List tasks = TaskDatabase.getInstance().getFinishedTasks();
        Iterator iterator = tasks.iterator();

        // The nested do loops work as one pass per task: each pass either skips a cached cover,
        // caches one cover, or posts the list and returns.
        while (true) {
            OfflineVideoInfo info;
            do {
                do {
                    if (!iterator.hasNext()) {
                        this.owner.mainHandler.post(new AnimatorEndListener(this, tasks));
                        return;
                    }

                    info = (OfflineVideoInfo) iterator.next();
                } while (FileUtils2.pathExists(this.owner.coverDir + info.videoId));

                // A task with no cover_url key yields an empty string, and that string is still
                // passed to cacheCover.
                String coverUrl = JsonUtils.optString(EventParamsBuilder.toJson(info.other), "cover_url", "");
                this.owner.cacheCover(coverUrl, info.videoId);
            } while (false);
        }
    }
}
