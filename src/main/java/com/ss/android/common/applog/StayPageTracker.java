/*
 * Per group, a Page holds the event fields and a running total; a paused page has resumedAt 0. For
 * example, start at 1000 ms and pause at 4000 gives stayTime 3000; resume at 10000 and end at
 * 12000 reports 5000.
 */
package com.ss.android.common.applog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long each group stays on screen between start and end, leaving out paused spans,
 * and records a "stay_page" event when it ends.
 */
public class StayPageTracker {

    private static class Page {
        long itemId;
        String enterFrom;
        String categoryName;
        JSONObject logPb;
        /**
         * Wall-clock start of the current visible span, or 0 while paused.
         */
        long resumedAt;
        /**
         * Milliseconds summed over the finished visible spans.
         */
        long stayTime;
    }

    private final Map<Long, Page> pages = new HashMap<Long, Page>();

    public void start(long groupId, long itemId, String enterFrom, String categoryName, JSONObject logPb) {
        Page page = new Page();
        page.itemId = itemId;
        page.enterFrom = enterFrom;
        page.categoryName = categoryName;
        page.logPb = logPb;
        page.resumedAt = System.currentTimeMillis();
        // A second start for the same group replaces the old page and drops its time without an
        // event.
        pages.put(groupId, page);
    }

    public void resume(long groupId) {
        Page page = pages.get(groupId);
        // Only a paused page restarts its clock, so a repeated resume does not lose time.
        if (page != null && page.resumedAt == 0) {
            page.resumedAt = System.currentTimeMillis();
        }
    }

    public void pause(long groupId) {
        Page page = pages.get(groupId);
        if (page != null && page.resumedAt > 0) {
            page.stayTime += System.currentTimeMillis() - page.resumedAt;
            page.resumedAt = 0;
        }
    }

    public void end(long groupId) {
        // Pausing first counts the span still running.
        pause(groupId);
        Page page = pages.remove(groupId);
        if (page == null) {
            // An unknown or already ended group sends nothing.
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("group_id", String.valueOf(groupId));
            params.put("item_id", String.valueOf(page.itemId));
            params.put("enter_from", page.enterFrom);
            params.put("category_name", page.categoryName);
            params.put("stay_time", String.valueOf(page.stayTime));
            if (page.logPb != null) {
                params.put("log_pb", page.logPb);
            }
        } catch (Exception ignored) {
        }
        // Sent even if a put failed, with the fields added before it.
        AppLog.onEventV3("stay_page", params);
    }

    public void release() {
        // Drops the pages still open without reporting them.
        pages.clear();
    }
}
