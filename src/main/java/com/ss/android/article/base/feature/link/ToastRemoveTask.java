/*
 * Second step of the overlay path that ToastShowTask starts. On the main thread it logs the URL
 * under its own event label, opens the resolved URL, and then removes the overlay view. Any
 * failure, including removing a view that was never attached, is swallowed.
 */
package com.ss.android.article.base.feature.link;

import android.view.View;
import android.view.WindowManager;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.event.EventTracker;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.newmedia.util.SchemeUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ToastRemoveTask implements Runnable {

    final ToastShowTask toastTask;
    final WindowManager windowManager;
    final View toastView;

    ToastRemoveTask(ToastShowTask toastTask, WindowManager windowManager, View toastView) {
        this.toastTask = toastTask;
        this.windowManager = windowManager;
        this.toastView = toastView;
    }

    @Override
    public void run() {
        try {
            try {
                JSONObject eventParams = new JSONObject();
                // The URL is read from the show task that created this one.
                eventParams.put("url", toastTask.url);
                EventTracker.onEvent(BaseApplication.getInstance(), "local_http_server", "handle_open_url_oppo",
                        -1L, -1L, eventParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DownloadUtils.openUrlDefault(BaseApplication.getInstance(), SchemeUtils.resolveSnssdkScheme(toastTask.url));
            // The view is removed only after the open call returns, so the overlay stays up while
            // the URL is being opened.
            windowManager.removeViewImmediate(toastView);
        } catch (Throwable e) {
        }
    }
}
