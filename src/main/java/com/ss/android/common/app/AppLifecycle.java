/*
 * Keeps static state shared by every BaseActivity: one Callback that initialises application data,
 * and a list of resume and pause monitors. BaseActivity calls the package-private onActivity
 * methods from its own lifecycle. The first activity created after register(Callback) triggers
 * initBaseAppData once per process, and each resume or pause reaches every monitor in registration
 * order.
 */
package com.ss.android.common.app;

import android.app.Activity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Connects the activities to the application: the first activity asks the application to set up
 * its data, and every resume and pause reaches the registered monitors.
 */
public class AppLifecycle {

    public interface Callback {
        void initBaseAppData(android.content.Context context);
    }

    private static Callback sCallback;
    /**
     * Set before the callback runs, so it fires only once. If no callback is registered when the
     * first activity is created, the flag stays false, and a later activity can still trigger it
     * after registration.
     */
    private static boolean sAppDataReady;
    /**
     * Copy-on-write lets a monitor register while the loops below iterate, without a
     * ConcurrentModificationException; register refuses null and duplicates.
     */
    private static final CopyOnWriteArrayList<ActivityLifecycleMonitor.Callback> sMonitors =
            new CopyOnWriteArrayList<ActivityLifecycleMonitor.Callback>();

    public static void register(Callback callback) {
        sCallback = callback;
    }

    public static void register(ActivityLifecycleMonitor.Callback monitor) {
        if (monitor != null && !sMonitors.contains(monitor)) {
            sMonitors.add(monitor);
        }
    }

    static void onActivityCreated(Activity activity) {
        if (!sAppDataReady && sCallback != null) {
            sAppDataReady = true;
            sCallback.initBaseAppData(activity.getApplicationContext());
        }
    }

    static void onActivityResumed(Activity activity) {
        for (ActivityLifecycleMonitor.Callback monitor : sMonitors) {
            monitor.onActivityResumed(activity);
        }
    }

    static void onActivityPaused(Activity activity) {
        for (ActivityLifecycleMonitor.Callback monitor : sMonitors) {
            monitor.onActivityPaused(activity);
        }
    }
}
