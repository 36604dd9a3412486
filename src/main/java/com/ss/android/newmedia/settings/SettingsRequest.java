/*
 * Runs one settings GET on its own thread and reports back through the given handler with message
 * what 10008, whose obj is a Result or null. Each request needs a new instance: execute starts the
 * thread, and a Thread can be started only once.
 */
package com.ss.android.newmedia.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.newmedia.ActionUrls;

import org.json.JSONObject;

/**
 * Fetches the app settings in the background and posts message 10008 to the handler, with a
 * Result when a reply was read and null otherwise.
 */
public class SettingsRequest extends Thread {
    private final Handler handler;
    private final boolean fromDefault;

    /** The parts of one settings reply. */
    public static class Result {
        public boolean fromDefault;
        public JSONObject appSettings;
        public JSONObject extraSettings;
    }

    public SettingsRequest(Context context, Handler handler, boolean fromDefault) {
        super("SettingsRequest");
        this.handler = handler;
        this.fromDefault = fromDefault;
    }

    public void execute() {
        start();
    }

    @Override
    public void run() {
        Result result = null;
        try {
            // The default flag adds the query "?default=1" to the settings URL.
            String url = ActionUrls.SETTINGS_URL + (fromDefault ? "?default=1" : "");
            String response = LoginHelper.executeGet(-1, url);
            if (!StringUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                JSONObject data = json.optJSONObject("data");
                // A Result is built only when the reply's message is "success" and it has a data
                // object; its app and extra parts can still be null when those keys are absent.
                if ("success".equals(json.optString("message")) && data != null) {
                    result = new Result();
                    result.fromDefault = fromDefault;
                    result.appSettings = data.optJSONObject("app");
                    result.extraSettings = data.optJSONObject("extra");
                }
            }
        } catch (Throwable e) {
            // Any failure, including unparsable JSON, leaves obj null.
            result = null;
        }
        // Sent in every case, so the handler always hears back exactly once.
        handler.sendMessage(Message.obtain(handler, 10008, result));
    }
}
