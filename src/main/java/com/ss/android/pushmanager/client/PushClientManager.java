package com.ss.android.pushmanager.client;

import android.content.Context;

import com.ss.android.pushmanager.setting.PushSettings;

import org.json.JSONObject;

/**
 * The app's side of the push channel: switches that the app and the server set, and whether the
 * channel runs. No push server can be reached from here, so a started channel receives nothing.
 */
public class PushClientManager {
    private static final PushClientManager INSTANCE = new PushClientManager();
    private volatile boolean started;

    public static PushClientManager getInstance() {
        return INSTANCE;
    }

    private PushSettings settings() {
        return PushSettings.getInstance();
    }

    /**
     * Starts the channel when network use and notifications are allowed.
     */
    public void start() {
        started = isPushAllowed(null);
    }

    public void stop() {
        started = false;
    }

    public void setAllowNetwork(Context context, boolean allow) {
        settings().putBoolean("allow_network", allow);
        if (!allow) {
            stop();
        }
    }

    public boolean isPushAllowed(Context context) {
        return settings().prefs().getBoolean("allow_network", true) && settings().isNotifyEnabled();
    }

    public void setNotifyEnabled(Context context, boolean enabled) {
        settings().saveNotifyEnabled(enabled);
        if (!enabled) {
            stop();
        }
    }

    public void setShutPushOnStopService(Context context, boolean value) {
        settings().putBoolean("shut_push_on_stop_service", value);
    }

    public void setAllowSettingsNotifyEnable(Context context, boolean value) {
        settings().putBoolean("allow_settings_notify_enable", value);
    }

    public void setUninstallQuestionUrl(Context context, String url) {
        settings().putString("uninstall_question_url", url);
    }

    public void setAllowPushJobService(Context context, boolean value) {
        settings().putBoolean("allow_push_job_service", value);
    }

    public void setAllowPushDaemonMonitor(Context context, boolean value) {
        settings().putBoolean("allow_push_daemon_monitor", value);
    }

    public void setAllowOffAlive(Context context, boolean value) {
        settings().putBoolean("allow_off_alive", value);
    }

    public void setVideoPushWakeupBlackList(Context context, String value) {
        settings().putString("video_push_wakeup_black_list", value);
    }

    /**
     * Applies the switches of a server settings object; keys it lacks keep their values.
     */
    public void updateFromJson(Context context, JSONObject json) {
        if (json == null) {
            return;
        }
        putFlag(json, "shut_push_on_stop_service");
        putFlag(json, "allow_settings_notify_enable");
        putText(json, "uninstall_question_url");
        putFlag(json, "allow_push_job_service");
        putFlag(json, "allow_push_daemon_monitor");
        putFlag(json, "allow_off_alive");
        putText(json, "video_push_wakeup_black_list");
    }

    /** A server switch is on when its int value is greater than 0. */
    private void putFlag(JSONObject json, String key) {
        if (json.has(key)) {
            settings().putBoolean(key, json.optInt(key) > 0);
        }
    }

    private void putText(JSONObject json, String key) {
        if (json.has(key)) {
            settings().putString(key, json.optString(key));
        }
    }
}
