package com.ss.android.pushmanager.client;

import android.content.Context;
import android.content.Intent;

import com.ss.android.pushmanager.PushDependency;
import com.ss.android.pushmanager.PushService;
import com.ss.android.pushmanager.app.PushAppCallback;
import com.ss.android.pushmanager.app.PushAppConfig;
import com.ss.android.pushmanager.setting.PushSettings;

import org.json.JSONObject;

import java.util.Map;

/**
 * Entry of the push module in the app process.
 */
public class MessageAppManager {
    private static final MessageAppManager INSTANCE = new MessageAppManager();

    public static MessageAppManager inst() {
        return INSTANCE;
    }

    public void initOnApplication(Context context, PushAppCallback app) {
        PushAppConfig.getInstance().setApp(app);
    }

    /**
     * The log module's common parameters changed (device id, install id, ...).
     */
    public void handleAppLogUpdate(Context context, Map<String, String> params) {
        if (params != null) {
            PushAppConfig.getInstance().putParams(params);
        }
    }

    /**
     * The payload of a message of the app's own push channel.
     */
    public String handleMySelfPushIntent(Intent intent) {
        return intent == null ? null : intent.getStringExtra("message_body");
    }

    public void setAlias(Context context, String alias, int from) {
        PushSettings.getInstance().putString("alias", alias == null ? "" : alias);
    }

    /**
     * Logs the click on a push message of the given channel.
     */
    public void trackPush(Context context, int from, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("push_channel", from);
            json.put("extra", extra);
        } catch (Exception e) {
            return;
        }
        PushDependency depend = PushService.getDepend();
        if (depend != null) {
            depend.logEvent(context, "event_v1", "push_click", null, 0, 0, json);
        }
    }
}
