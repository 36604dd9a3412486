/*
 * Runs one GET on its own thread and passes the parsed JSON reply to the callback on that same
 * thread.
 */
package com.ss.android.newmedia.message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;

import org.json.JSONObject;

/**
 * Fetches one page of timely messages in the background.
 */
class TimelyMessageRequest extends Thread {

    interface Callback {
        void onResponse(JSONObject response);
    }

    private final String url;
    private final Callback callback;

    TimelyMessageRequest(String url, Callback callback) {
        super("TimelyMessageRequest");
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The reply starts as null so that every failed path reports null.
        JSONObject response = null;
        try {
            String body = LoginHelper.executeGet(-1, url);
            if (!StringUtils.isEmpty(body)) {
                response = new JSONObject(body);
            }
        } catch (Throwable e) {
            response = null;
        }
        // Reached once on every run: an empty body or any network or parsing failure gives null.
        callback.onResponse(response);
    }
}
