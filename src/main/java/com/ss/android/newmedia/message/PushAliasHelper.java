package com.ss.android.newmedia.message;

import android.content.Context;

import com.ss.android.newmedia.AppData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the push messages that are not shown as they come: alias messages, which list the push
 * senders to report, and pass-through messages, which the app shows itself.
 */
class PushAliasHelper {
    private static final PushAliasHelper INSTANCE = new PushAliasHelper();
    /** JSON of the senders last reported successfully. */
    volatile String registeredSenders;

    static PushAliasHelper getInstance() {
        return INSTANCE;
    }

    void handleAlias(Context context, int from, String message) {
        try {
            JSONArray senders = new JSONObject(message).optJSONArray("senders");
            if (senders != null && !senders.toString().equals(registeredSenders)) {
                new PushRegisterResultTask(this, senders).execute();
            }
        } catch (Exception e) {
            // not an alias payload
        }
    }

    void handlePassThrough(Context context, int from, String message) {
        MessageEventLogger.handleMessage(context, message, AppData.getInstance(), from, null);
    }
}
