/*
 * Entry point that ignores an empty or null URL, logs a non-empty one under the handle_open_url
 * event, and posts ToastShowTask to the main handler to open it.
 */
package com.ss.android.article.base.feature.link;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.event.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlOpener {

    @SuppressLint("DefaultLocale")
    public static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            JSONObject eventParams = new JSONObject();
            eventParams.put("url", url);
            EventTracker.onEvent(BaseApplication.getInstance(), "local_http_server", "handle_open_url",
                    -1L, -1L, eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posting moves the open to the main thread, so this method returns before the URL is
        // handled.
        BaseApplication.getMainHandler().post(new ToastShowTask(url));
    }

}
