/*
 * Keeps a launcher badge count in step with the server. refresh checks the badge switches in
 * RedBadgeConfig, the debug switch in RedBadgeDebugConfig and its own daily and interval counters,
 * then fetches the count on a new thread and passes it to applyBadge. applyBadge broadcasts the
 * count for the app's launch activity. setActive(true) clears the badge to 0, stops new requests
 * and keeps replies still in flight from being applied; active is volatile because the request
 * thread reads it.
 */
package com.ss.android.newmedia.redbadge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.newmedia.ActionUrls;
import com.ss.android.newmedia.redbadge.config.RedBadgeConfig;
import com.ss.android.newmedia.redbadge.debug.RedBadgeDebugConfig;

import org.json.JSONObject;

/**
 * Keeps the launcher icon badge at the user's unread count: asks the server for the count, at
 * most once per request interval and a limited number of times a day, and hands it to the
 * launcher. While the app is active the badge is cleared.
 */
public class RedBadgeManager {
    private static RedBadgeManager instance;
    private final Context context;
    /**
     * Defaults are a 30-minute request interval and a 5-minute floor; refresh waits for the larger
     * of the two.
     */
    private long requestIntervalMs = 30 * 60 * 1000L;
    private long minIntervalMs = 5 * 60 * 1000L;
    private int maxRequestsPerDay = 24;
    private boolean ignoreQuietTime;
    private long lastRequestTime;
    /**
     * Start of the current 24-hour counting window; because it starts at 0, the first refresh
     * opens a new window.
     */
    private long dayStart;
    private int requestsToday;
    private volatile boolean active;

    private RedBadgeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RedBadgeManager getInstance(Context context) {
        if (instance == null) {
            instance = new RedBadgeManager(context);
        }
        return instance;
    }

    /**
     * Request control: intervals in seconds, the daily cap, and whether requests may also run in
     * the night quiet hours.
     */
    public synchronized void configure(int requestIntervalSec, int minIntervalSec, int maxRequestsPerDay, boolean ignoreQuietTime) {
        // Seconds become milliseconds in long arithmetic, so 1800 gives 1,800,000 ms without int
        // overflow.
        this.requestIntervalMs = requestIntervalSec * 1000L;
        this.minIntervalMs = minIntervalSec * 1000L;
        this.maxRequestsPerDay = maxRequestsPerDay;
        this.ignoreQuietTime = ignoreQuietTime;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            applyBadge(0);
        }
    }

    /**
     * Starts a count request when one is due.
     */
    public synchronized void refresh() {
        RedBadgeConfig config = RedBadgeConfig.getInstance(context);
        // No request is made while the app is active, or when neither the desktop nor the alias
        // badge is switched on.
        if (active || (!config.isDesktopBadgeShown() && !config.isAliasBadgeShown())) {
            return;
        }
        long now = System.currentTimeMillis();
        boolean debug = RedBadgeDebugConfig.getInstance(context).isDebugEnabled();
        if (!debug) {
            // The window rolls over only after more than 24 hours from its start, not at midnight.
            if (now - dayStart > 24 * 3600 * 1000L) {
                dayStart = now;
                requestsToday = 0;
            }
            // With the defaults, a refresh 20 minutes after the last request returns here because
            // the larger interval is 30 minutes; the 25th refresh inside one window also returns.
            if (requestsToday >= maxRequestsPerDay || now - lastRequestTime < Math.max(requestIntervalMs, minIntervalMs)) {
                return;
            }
            // Quiet time is local hours 23:00 to 06:59; configure can lift it.
            if (!ignoreQuietTime && isQuietTime()) {
                return;
            }
        }
        // The time and count are taken before the request runs, so a failed request still uses up
        // an interval and a place in the daily quota. In debug mode the count still grows but is
        // not checked.
        lastRequestTime = now;
        requestsToday++;
        final String url = ActionUrls.RED_BADGE_URL + "?types=" + config.getRedBadgeTypes()
                + "&app_key=" + config.getAppKey();
        new Thread("RedBadgeRequest") {
            @Override
            public void run() {
                try {
                    String response = LoginHelper.executeGet(-1, url);
                    if (!StringUtils.isEmpty(response)) {
                        JSONObject json = new JSONObject(response);
                        JSONObject data = json.optJSONObject("data");
                        // active is checked again because the app may have become active while the
                        // request ran.
                        if ("success".equals(json.optString("message")) && data != null && !active) {
                            applyBadge(data.optInt("count"));
                        }
                    }
                } catch (Throwable e) {
                    Logger.w("RedBadgeManager", "request failed: " + e);
                }
            }
        }.start();
    }

    private static boolean isQuietTime() {
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        return hour < 7 || hour >= 23;
    }

    /**
     * Sends the count with the launcher badge broadcast most launchers understand.
     */
    void applyBadge(int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        // Without a launch activity there is no component to name in the broadcast, so nothing is
        // sent.
        if (component == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts are sent as 0.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
