/*
 * Writes each event to the local log and sends it to EventTracker, adding a JSON extra with source
 * set to launch only when the event was prompted by launch; otherwise the extra is null.
 */
package com.ss.android.account.widget;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.event.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountEventLogger {

    public static void logEvent(Context c, String event, boolean isPromptedByLaunch) {
        // The fixed string is passed as the event, and the caller's event becomes the label.
        logEventWithLabel(c, "register_new", event, isPromptedByLaunch);
    }

    public static void logEventWithLabel(Context c, String event, String label, boolean isPromptedByLaunch) {
        Logger.i("event:" + event + " label:" + label + " isPromptedByLaunch:" + isPromptedByLaunch);
        JSONObject extra = null;
        if (isPromptedByLaunch) {
            extra = new JSONObject();
            try {
                extra.put("source", "launch");
            } catch (JSONException e) {

            }
        }
        EventTracker.onEvent(c, null, event, label, 0, 0, extra);
    }
}
