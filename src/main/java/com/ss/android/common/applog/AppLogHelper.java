package com.ss.android.common.applog;

import org.json.JSONObject;

/** StayPageTracker under the names that the little-video pages call. */
public class AppLogHelper extends StayPageTracker {

    public static void logEvent(String event) {
        AppLog.onEventV3(event, null);
    }

    public void recordEvent(long groupId, long itemId, String enterFrom, String categoryName, JSONObject logPb) {
        start(groupId, itemId, enterFrom, categoryName, logPb);
    }

    public void onResume(long groupId) {
        resume(groupId);
    }

    public void onPause(long groupId) {
        pause(groupId);
    }

    public void onDestroy(long groupId) {
        end(groupId);
    }

    /** The page of the media is left: its stay is recorded. */
    public void logMediaExit(long groupId) {
        end(groupId);
    }
}
