package com.ss.android.common.ui;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps each activity's status bar color: the color it had when attached is put back whenever
 * the activity resumes, undoing changes that a page made while it showed.
 */
public class ImmersiveBarManager {

    private static final Map<Activity, ImmersiveBarManager> sManagers = new WeakHashMap<Activity, ImmersiveBarManager>();
    private int statusBarColor;
    private boolean attached;

    public static synchronized ImmersiveBarManager getInstance(Activity activity) {
        ImmersiveBarManager manager = sManagers.get(activity);
        if (manager == null) {
            manager = new ImmersiveBarManager();
            sManagers.put(activity, manager);
        }
        return manager;
    }

    public void attach(Activity activity) {
        statusBarColor = activity.getWindow().getStatusBarColor();
        attached = true;
    }

    public void onResume(Activity activity) {
        if (attached) {
            activity.getWindow().setStatusBarColor(statusBarColor);
        }
    }

    public void onDestroy(Activity activity) {
        synchronized (ImmersiveBarManager.class) {
            sManagers.remove(activity);
        }
    }
}
