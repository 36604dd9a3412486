/*
 * Builds analytics events for the feature's session through EventLogger, using static timestamps
 * and flags that callers set with the mark and set methods. Each report method assembles a
 * JSONObject and logs it. If building the object throws part-way, it is still logged with the
 * fields put before the failure. All state is static and shared by every caller. reportStay clears
 * the live, watch, close and live-page values after posting, while reset() clears everything
 * except livePageFlag.
 */
package com.alvabex.feature.fantasy.util;

import com.alvabex.feature.fantasy.feature.FantasyStateManager;

import org.json.JSONObject;

public class MillionPoundLog {
    /**
     * These hold System.currentTimeMillis() values, with 0 meaning not marked.
     */
    private static long stayStartTime;
    private static long liveStartTime;
    private static long liveEndTime;
    private static long watchStartTime;
    private static long watchEndTime;
    private static int closeFlag = 0;
    /**
     * Copied from the display state's questionId by recordItemCount and sent as item_num.
     */
    private static int itemCount = 0;
    private static String enterFrom;
    /**
     * Only when this is 1 does reportLivePageEnter log anything; reportStay sets it back to 0.
     */
    private static int livePageFlag = 0;

    public MillionPoundLog() {
    }

    public static void reportStay() {
        // Measured from markStayStart. reportStay does not clear stayStartTime, so a second report
        // without a new mark measures from the same start.
        long stayTime = System.currentTimeMillis() - stayStartTime;
        JSONObject m = new JSONObject();

        try {
            m.put("million_pound_id", FantasyStateManager.getInstance().getFantasyId());
            m.put("oppo", getOppoStatus());
            m.put("enter_from", enterFrom);
            m.put("stay_time", stayTime);
            m.put("is_close", closeFlag);
            // A duration is sent only when both ends were marked, for example start 1000 and end
            // 4000 give live_time 3000; if either is 0 the value is 0.
            if (liveEndTime != 0L && liveStartTime != 0L) {
                m.put("live_time", liveEndTime - liveStartTime);
            } else {
                m.put("live_time", 0);
            }

            if (watchEndTime != 0L && watchStartTime != 0L) {
                m.put("watch_time", watchEndTime - watchStartTime);
            } else {
                m.put("watch_time", 0);
            }

            m.put("item_num", itemCount);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        EventLogger.logEventWithData("stay_million_pound", m);
        // Clearing after the post means the next stay report needs fresh marks; enterFrom,
        // stayStartTime and itemCount carry over.
        liveStartTime = 0L;
        liveEndTime = 0L;
        watchStartTime = 0L;
        watchEndTime = 0L;
        closeFlag = 0;
        livePageFlag = 0;
    }

    public static void reportEnter() {
        JSONObject m = new JSONObject();

        try {
            m.put("million_pound_id", FantasyStateManager.getInstance().getFantasyId());
            m.put("oppo", getOppoStatus());
            m.put("enter_from", enterFrom);
            // is_open 1 here versus 0 in reportEnterClosed is the only difference between the two
            // enter events.
            m.put("is_open", 1);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        EventLogger.logEventWithData("enter_million_pound", m);
    }

    public static void reportEnterClosed() {
        JSONObject m = new JSONObject();

        try {
            m.put("million_pound_id", FantasyStateManager.getInstance().getFantasyId());
            m.put("oppo", getOppoStatus());
            m.put("enter_from", enterFrom);
            m.put("is_open", 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        EventLogger.logEventWithData("enter_million_pound", m);
    }

    public static void reportLivePageEnter() {
        if (livePageFlag == 1) {
            JSONObject m = new JSONObject();

            try {
                m.put("million_pound_id", FantasyStateManager.getInstance().getFantasyId());
                m.put("oppo", getOppoStatus());
                m.put("enter_from", enterFrom);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            EventLogger.logEventWithData("enter_million_pound_live_page", m);
        }

    }

    public static void reportLiveStay() {
        JSONObject m = new JSONObject();

        try {
            m.put("million_pound_id", FantasyStateManager.getInstance().getFantasyId());
            m.put("oppo", getOppoStatus());
            m.put("enter_from", enterFrom);
            m.put("is_close", closeFlag);
            // When no stay start was marked, stay_time is left out entirely rather than sent as 0.
            if (stayStartTime != 0L) {
                m.put("stay_time", System.currentTimeMillis() - stayStartTime);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        EventLogger.logEventWithData("stay_million_pound_live_page", m);
    }

    public static void markClosed() {
        closeFlag = 1;
    }

    public static void markLiveStart() {
        liveStartTime = System.currentTimeMillis();
    }

    public static void markLiveEnd() {
        liveEndTime = System.currentTimeMillis();
    }

    public static void markWatchStart() {
        watchStartTime = System.currentTimeMillis();
    }

    public static void markWatchEnd() {
        watchEndTime = System.currentTimeMillis();
    }

    public static void recordItemCount() {
        if (FantasyStateManager.getInstance().getDisplayState() != null) {
            itemCount = (int) FantasyStateManager.getInstance().getDisplayState().questionId;
        }

    }

    public static void setLivePageFlag(int v) {
        livePageFlag = v;
    }

    public static void setEnterFrom(String from) {
        enterFrom = from;
    }

    public static void markStayStart() {
        stayStartTime = System.currentTimeMillis();
    }

    public static String getOppoStatus() {
        // The checks run in this order and the first match wins, so a state passing several checks
        // reports the earliest; when none match, "unknow" is returned.
        String status = "unknow";
        if (FantasyStateManager.getInstance().isStateZeroOrOne()) {
            status = "million_pound_before";
        } else if (FantasyStateManager.getInstance().isInvitePending()) {
            status = "million_pound_success";
        } else if (FantasyStateManager.getInstance().isNormalMode()) {
            // Within normal mode, isLoaded() picks million_pound_time_out over million_pound_fail.
            status = FantasyStateManager.getInstance().isLoaded() ? "million_pound_time_out" : "million_pound_fail";
        } else if (FantasyStateManager.getInstance().getUserLevel() == 2) {
            status = "million_pound_late";
        } else if (FantasyStateManager.getInstance().isActiveState()) {
            status = "million_pound_playing";
        }

        return status;
    }

    public static String getEnterFrom() {
        return enterFrom;
    }

    public static void reset() {
        // Unlike reportStay, this also clears enterFrom to "", stayStartTime and itemCount, but
        // leaves livePageFlag as it is.
        enterFrom = "";
        stayStartTime = 0L;
        liveStartTime = 0L;
        liveEndTime = 0L;
        watchStartTime = 0L;
        watchEndTime = 0L;
        closeFlag = 0;
        itemCount = 0;
    }

    public static void reportInviteCodeWrite(String section) {
        JSONObject params = new JSONObject();

        try {
            // A null section removes the key instead of storing it, since JSONObject.put with a
            // null value removes the mapping.
            params.put("section", section);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        EventLogger.logEventWithData("write_invite_code", params);
    }

    public static void reportInviteCodeDone(String section) {
        JSONObject params = new JSONObject();

        try {
            params.put("section", section);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        EventLogger.logEventWithData("write_invite_code_done", params);
    }
}
