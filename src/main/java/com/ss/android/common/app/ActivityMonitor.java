/*
 * Holds one optional Tracker and one optional Listener in static fields with plain getters and
 * setters. Each setter replaces the earlier value, and each getter returns null until set, so
 * callers must check for null. The fields are neither volatile nor synchronized.
 */
package com.ss.android.common.app;

import android.app.Activity;

/** Optional observers of every activity that an ActivityDelegate runs. */
public class ActivityMonitor {

    public interface Tracker {
        void trackActivity(Activity activity);
    }

    public interface Listener {
        void onActivityResumed(Activity activity);

        void onActivityStopped(Activity activity);
    }

    private static Tracker sTracker;
    private static Listener sListener;

    public static Tracker getTracker() {
        return sTracker;
    }

    public static void setTracker(Tracker tracker) {
        sTracker = tracker;
    }

    public static Listener getListener() {
        return sListener;
    }

    public static void setListener(Listener listener) {
        sListener = listener;
    }
}
