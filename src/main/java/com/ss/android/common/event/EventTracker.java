/*
 * The many tag/label overloads all end in the seven-argument onEvent, which writes to AppLog first
 * and then to the agent if one is set. The shorter forms default the category to "umeng", value
 * and extValue to 0, and extJson to null. All state is static and shared by every caller: the
 * agent, channel and version from the setters, and a map of activity attach times. onAttach must
 * run before onDetach for the same activity, because onDetach logs only when it finds a stored
 * start time.
 */
package com.ss.android.common.event;

import android.app.Activity;
import android.content.Context;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tag/label events ("umeng" category of AppLog). Each event goes to AppLog and, when one is set,
 * to the agent.
 */
public class EventTracker {

    /** Receives every tag/label event as well. */
    public interface Agent {
        void onEvent(Context context, String tag, String label, long value, long extValue, JSONObject extJson);
    }

    /**
     * When null, events go to AppLog only. setAgent replaces it outright, without locking.
     */
    private static Agent sAgent;
    /**
     * Used as the label of the launch event. While it is null, the label is empty.
     */
    private static String sChannel;
    /**
     * Copied into each stay_page event. Before setVersion, the name is null and the code 0, and a
     * null put leaves version_name out of the JSON.
     */
    private static String sVersionName;
    private static int sVersionCode;
    /**
     * Weak keys let an activity that never called onDetach be collected instead of held here.
     * WeakHashMap is not thread-safe, hence the synchronized blocks.
     */
    private static final Map<Activity, Long> sAttachTimes = new WeakHashMap<Activity, Long>();

    public static void setAgent(Agent agent) {
        sAgent = agent;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static void setVersion(String versionName, int versionCode) {
        sVersionName = versionName;
        sVersionCode = versionCode;
    }

    /**
     * The agent is not told the category, so "umeng" events and other categories look the same to
     * it.
     */
    public static void onEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        AppLog.onEvent(context, category, tag, label, value, extValue, extJson);
        if (sAgent != null) {
            sAgent.onEvent(context, tag, label, value, extValue, extJson);
        }
    }

    /**
     * Most overloads below end up here, either directly or through the three-argument form.
     */
    public static void onEvent(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        onEvent(context, "umeng", tag, label, value, extValue, extJson);
    }

    public static void onEvent(Context context, String tag, String label, long value, long extValue) {
        onEvent(context, tag, label, value, extValue, null);
    }

    /**
     * Value and extra value default to 0, and the JSON to null.
     */
    public static void onEvent(Context context, String tag, String label) {
        onEvent(context, tag, label, 0L, 0L, null);
    }

    /** The name-and-parameters form, recorded by AppLog as is. */
    public static void onEvent(String event, JSONObject params) {
        // Skips the agent, which only the tag/label path reaches.
        AppLog.onEventV3(event, params);
    }

    /**
     * Keeps the caller's category, as the seven-argument sendEvent below does.
     */
    public static void onLabelEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        onEvent(context, category, tag, label, value, extValue, extJson);
    }

    public static void sendEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        onEvent(context, category, tag, label, value, extValue, extJson);
    }

    public static void sendEvent(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        onEvent(context, tag, label, value, extValue, extJson);
    }

    public static void logEvent(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        onEvent(context, tag, label, value, extValue, extJson);
    }

    public static void logEvent(Context context, String tag, String label) {
        onEvent(context, tag, label);
    }

    public static void logEventWithExtra(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        onEvent(context, tag, label, value, extValue, extJson);
    }

    public static void onEventWithExtra(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        onEvent(context, tag, label, value, extValue, extJson);
    }

    public static void onEventWithExtras(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        onEvent(context, tag, label, value, extValue, extJson);
    }

    public static void onEventExtra(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        onEvent(context, tag, label, value, extValue, extJson);
    }

    /**
     * Recorded exactly like any other "umeng" event. Nothing here marks it as an ad.
     */
    public static void onAdEventWithExtra(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        onEvent(context, tag, label, value, extValue, extJson);
    }

    public static void onAdEvent(Context context, String tag, String label, long value, long extValue) {
        onEvent(context, tag, label, value, extValue, null);
    }

    public static void onEventWithValue(Context context, String tag, String label, long value, long extValue) {
        onEvent(context, tag, label, value, extValue, null);
    }

    public static void onEventWithValues(Context context, String tag, String label, long value, long extValue) {
        onEvent(context, tag, label, value, extValue, null);
    }

    public static void onSimpleEvent(Context context, String tag, String label) {
        onEvent(context, tag, label);
    }

    public static void track(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        onEvent(context, tag, label, value, extValue, extJson);
    }

    public static void trackEvent(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        onEvent(context, tag, label, value, extValue, extJson);
    }

    public static void trackEvent(Context context, String tag, String label, long value, long extValue) {
        onEvent(context, tag, label, value, extValue, null);
    }

    public static void trackEvent(Context context, String tag, String label) {
        onEvent(context, tag, label);
    }

    /**
     * Logs tag "launch" with the channel as its label, which is empty before setChannel.
     */
    public static void trackLaunch(Context context) {
        onEvent(context, "launch", sChannel != null ? sChannel : "");
    }

    /**
     * A second attach without a detach overwrites the start time, so the later time is measured.
     */
    public static void onAttach(Activity activity) {
        if (activity != null) {
            synchronized (sAttachTimes) {
                sAttachTimes.put(activity, System.currentTimeMillis());
            }
        }
    }

    /** Records how long the activity stayed attached, as a "stay_page" event. */
    public static void onDetach(Activity activity) {
        Long start;
        synchronized (sAttachTimes) {
            // Removing the entry means a second onDetach, or one with a null activity, logs
            // nothing.
            start = activity != null ? sAttachTimes.remove(activity) : null;
        }
        if (start != null) {
            JSONObject params = new JSONObject();
            try {
                params.put("page", activity.getClass().getSimpleName());
                // For example, attached at 1000 ms and detached at 4500 ms gives stay_time 3500.
                params.put("stay_time", System.currentTimeMillis() - start);
                params.put("version_name", sVersionName);
                params.put("version_code", sVersionCode);
            } catch (Exception ignored) {
            }
            // Goes through onEventV3 rather than the tag/label path, so the agent never sees
            // stay_page.
            AppLog.onEventV3("stay_page", params);
        }
    }
}
