/*
 * Keeps push switches and values in one SharedPreferences file opened in multi-process mode, so
 * each process reads the same keys. Every getter and putter reopens the file through prefs().
 * Getters give defaults when a key is absent: the switches default to true, except
 * shut_push_on_stop_service, which defaults to false. Strings default to empty, except the channel
 * list, which defaults to "[]".
 */
package com.ss.android.pushmanager.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.common.app.BaseApplication;

/**
 * Push switches and values, kept in SharedPreferences so that every process reads the same.
 */
public class PushSettings {
    private static final PushSettings INSTANCE = new PushSettings();

    public static PushSettings getInstance() {
        return INSTANCE;
    }

    public SharedPreferences prefs() {
        // Looked up on every call instead of being cached. If BaseApplication's context is not set
        // yet, this call fails with a NullPointerException.
        return BaseApplication.getAppContext().getSharedPreferences("push_multi_process_config", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after in this process already sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Notifications count as enabled until saveNotifyEnabled(false) stores otherwise.
     * PushClientManager.isPushAllowed also depends on this value.
     */
    public boolean isNotifyEnabled() {
        return prefs().getBoolean("notify_enabled", true);
    }

    public void saveNotifyEnabled(boolean enabled) {
        putBoolean("notify_enabled", enabled);
    }

    public boolean isSettingsNotifyAllowed() {
        return prefs().getBoolean("allow_settings_notify_enable", true);
    }

    /**
     * Unlike the other switches here, this one defaults to false, so stopping the service leaves
     * push alone until the server turns it on.
     */
    public boolean isShutPushOnStopService() {
        return prefs().getBoolean("shut_push_on_stop_service", false);
    }

    public String getUninstallQuestionUrl() {
        return prefs().getString("uninstall_question_url", "");
    }

    public boolean isAllowPushJobService() {
        return prefs().getBoolean("allow_push_job_service", true);
    }

    public boolean isAllowPushDaemonMonitor() {
        return prefs().getBoolean("allow_push_daemon_monitor", true);
    }

    public boolean isAllowOffAlive() {
        return prefs().getBoolean("allow_off_alive", true);
    }

    public String getVideoPushWakeupBlackList() {
        return prefs().getString("video_push_wakeup_black_list", "");
    }

    public String getAlias() {
        return prefs().getString("alias", "");
    }

    public String getDeviceId() {
        return prefs().getString("device_id", "");
    }

    /**
     * JSON array text of the push channels that registered; none can register here, so "[]"
     * unless a channel was recorded.
     */
    public String getPushSdks() {
        return prefs().getString("push_sdks", "[]");
    }
}
