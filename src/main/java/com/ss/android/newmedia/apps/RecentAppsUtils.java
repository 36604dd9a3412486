/*
 * Reads the app tasks from ActivityManager and joins their base-component package names into a
 * JSON array string. Any exception gives null.
 */
package com.ss.android.newmedia.apps;

import android.app.ActivityManager;
import android.content.Context;

import org.json.JSONArray;

import java.util.List;

/**
 * Package names of the recent tasks the system lets the app see, as a JSON array; null when
 * there are none.
 */
public class RecentAppsUtils {
    public static String getRecentApps(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A missing ActivityManager is handled like an empty task list.
            List<ActivityManager.AppTask> tasks = manager != null ? manager.getAppTasks() : null;
            if (tasks == null || tasks.isEmpty()) {
                return null;
            }
            JSONArray packages = new JSONArray();
            for (ActivityManager.AppTask task : tasks) {
                ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                // Tasks lacking info, base intent or component are skipped; duplicates are kept,
                // so two tasks of one app give two entries.
                if (info != null && info.baseIntent != null && info.baseIntent.getComponent() != null) {
                    packages.put(info.baseIntent.getComponent().getPackageName());
                }
            }
            // If every task was skipped, the result is null rather than "[]".
            return packages.length() > 0 ? packages.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
