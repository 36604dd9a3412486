/*
 * Eager singleton whose b() hook pulls every pending event the video engine's VideoEventManager
 * has collected and, when the batch is non-empty, hands it to a VideoPlayStatTask for reporting.
 */
package com.alvabex.feature.video.statistics;

import com.ss.android.article.base.app.BaseApplication;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.ss.ttvideoengine.log.b;

import org.json.JSONArray;

public class VideoEventReporter implements b {
    private static VideoEventReporter INSTANCE = new VideoEventReporter();

    public static VideoEventReporter getInstance() {
        return INSTANCE;
    }

    @Override
    public void b() {
        JSONArray logs = VideoEventManager.instance.popAllEvents();
        if (logs != null && logs.length() > 0) {
            new VideoPlayStatTask(BaseApplication.getInstance(), logs).startTask();
        }
    }
}
