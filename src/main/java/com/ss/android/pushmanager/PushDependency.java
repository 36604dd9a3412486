/*
 * Callbacks the push module makes into the host app: startup with a context, the app key, link
 * resolution, event logging and status reports, a pair of ids per channel, error classification
 * against a white list, and message handling.
 */
package com.ss.android.pushmanager;

import android.content.Context;
import android.util.Pair;

import com.ss.android.message.MessageSender;

import org.json.JSONObject;

/**
 * What the push module needs from the app.
 */
public interface PushDependency {
    /**
     * PushService.init calls this with the application context of the message service, and only
     * once a dependency has been set.
     */
    void onInit(Context context);

    String getAppKey();

    String resolveUrl(Context context, String url);

    void logEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson);

    Pair<String, String> getMiPushIds();

    Pair<String, String> getUmengIds();

    Pair<String, String> getMzIds();

    Pair<String, String> getHwIds();

    int classifyError(Throwable t, String[] whiteList);

    void reportPushStatus(Context context, String event, JSONObject data);

    MessageSender getMessageSender();

    void handleMessage(Context ctx, int msgId, String extra, int openType, String openUrl);

    void reportJson(String event, JSONObject params);
}
