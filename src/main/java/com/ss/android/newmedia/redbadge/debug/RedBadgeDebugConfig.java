/*
 * Holds one persisted debug switch in its own "red_badge_debug" preferences; while it is on,
 * RedBadgeManager.refresh skips its daily cap, interval and quiet-hour checks.
 */
package com.ss.android.newmedia.redbadge.debug;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Debug switch of the red badge: when on, the badge request ignores its intervals.
 */
public class RedBadgeDebugConfig {
    private static RedBadgeDebugConfig instance;
    private final SharedPreferences prefs;

    private RedBadgeDebugConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("red_badge_debug", Context.MODE_PRIVATE);
    }

    public static synchronized RedBadgeDebugConfig getInstance(Context context) {
        if (instance == null) {
            instance = new RedBadgeDebugConfig(context);
        }
        return instance;
    }

    public boolean isDebugEnabled() {
        return prefs.getBoolean("debug_enabled", false);
    }

    public void setDebugEnabled(boolean enabled) {
        // Written with apply, so a following isDebugEnabled already sees the new value.
        prefs.edit().putBoolean("debug_enabled", enabled).apply();
    }
}
