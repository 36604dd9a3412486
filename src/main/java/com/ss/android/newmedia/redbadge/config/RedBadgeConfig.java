/*
 * Stores the server's red-badge settings in one private preferences file and reads them back with
 * fixed defaults: false for switches, an empty string for text and 0 for numbers. RedBadgeManager
 * reads the two badge switches to decide whether to request at all, and puts the types and app key
 * into its request URL. Every setter writes through apply, so getters see the new value at once
 * while the disk write finishes in the background.
 */
package com.ss.android.newmedia.redbadge.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Set;

/**
 * Red-badge settings sent by the server, kept in the "red_badge_config" preferences.
 */
public class RedBadgeConfig {
    private static RedBadgeConfig instance;
    private final SharedPreferences prefs;

    private RedBadgeConfig(Context context) {
        // The application context is used so the single shared instance does not hold on to an
        // activity.
        prefs = context.getApplicationContext().getSharedPreferences("red_badge_config", Context.MODE_PRIVATE);
    }

    public static synchronized RedBadgeConfig getInstance(Context context) {
        if (instance == null) {
            instance = new RedBadgeConfig(context);
        }
        return instance;
    }

    public boolean isDesktopBadgeShown() {
        return prefs.getBoolean("desktop_badge_shown", false);
    }

    public void setDesktopBadgeShown(boolean shown) {
        prefs.edit().putBoolean("desktop_badge_shown", shown).apply();
    }

    public String getDesktopBadgeArgs() {
        return prefs.getString("desktop_badge_args", "");
    }

    public void setDesktopBadgeArgs(String args) {
        prefs.edit().putString("desktop_badge_args", args).apply();
    }

    public boolean isAliasBadgeShown() {
        return prefs.getBoolean("alias_badge_shown", false);
    }

    public void setAliasBadgeShown(boolean shown) {
        prefs.edit().putBoolean("alias_badge_shown", shown).apply();
    }

    public int getAliasBadgeColor() {
        // Returns 0 when no colour has been stored.
        return prefs.getInt("alias_badge_color", 0);
    }

    public void setAliasBadgeColor(int color) {
        prefs.edit().putInt("alias_badge_color", color).apply();
    }

    public void setAliasBadgeKillAppFlag(int flag) {
        prefs.edit().putInt("alias_badge_kill_app_flag", flag).apply();
    }

    public void setAliasBadgeIgnoreShortcut(boolean ignore) {
        prefs.edit().putBoolean("alias_badge_ignore_shortcut", ignore).apply();
    }

    public long getBgCheckDelayTime() {
        return prefs.getLong("bg_check_delay_time", 0L);
    }

    public void setBgCheckDelayTime(long delay) {
        prefs.edit().putLong("bg_check_delay_time", delay).apply();
    }

    public void setSupportLaunchers(Set<String> launchers) {
        prefs.edit().putStringSet("support_launchers", launchers).apply();
    }

    /**
     * Message types whose unread count makes up the badge, as a comma-separated list.
     */
    public String getRedBadgeTypes() {
        return prefs.getString("red_badge_types", "");
    }

    public void setRedBadgeTypes(List<Integer> types) {
        // Joins the list with commas and no spaces, so [1, 5, 12] becomes "1,5,12" and an empty
        // list stores "".
        StringBuilder builder = new StringBuilder();
        for (Integer type : types) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(type);
        }
        prefs.edit().putString("red_badge_types", builder.toString()).apply();
    }

    public String getAppKey() {
        return prefs.getString("app_key", "");
    }

    public void setAppKey(String appKey) {
        prefs.edit().putString("app_key", appKey).apply();
    }
}
