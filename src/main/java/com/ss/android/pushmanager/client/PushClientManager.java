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
        started = settings().prefs().getBoolean("allow_network", true) && settings().isNotifyEnabled();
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
        if (json.has("shut_push_on_stop_service")) {
            setShutPushOnStopService(context, json.optInt("shut_push_on_stop_service") > 0);
        }
        if (json.has("allow_settings_notify_enable")) {
            setAllowSettingsNotifyEnable(context, json.optInt("allow_settings_notify_enable") > 0);
        }
        if (json.has("uninstall_question_url")) {
            setUninstallQuestionUrl(context, json.optString("uninstall_question_url"));
        }
        if (json.has("allow_push_job_service")) {
            setAllowPushJobService(context, json.optInt("allow_push_job_service") > 0);
        }
        if (json.has("allow_push_daemon_monitor")) {
            setAllowPushDaemonMonitor(context, json.optInt("allow_push_daemon_monitor") > 0);
        }
        if (json.has("allow_off_alive")) {
            setAllowOffAlive(context, json.optInt("allow_off_alive") > 0);
        }
        if (json.has("video_push_wakeup_black_list")) {
            setVideoPushWakeupBlackList(context, json.optString("video_push_wakeup_black_list"));
        }
    }
}
