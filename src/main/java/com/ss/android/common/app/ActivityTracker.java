/*
 * Static registry of page keys built from activity classes and a counter. addTrackedPage stores
 * the page and puts its key in the active set, while removeTrackedPage takes only the key out, so
 * pages stay in the page container. getActiveKeys lists the current keys, and getVisiblePageKeys
 * lists pages whose key was removed but which still report isActive. Errors inside these methods
 * are swallowed.
 */
package com.ss.android.common.app;

import android.app.Activity;

import com.bytedance.common.utility.collection.ObjectContainer;

import java.util.HashSet;
import java.util.Set;

public class ActivityTracker {

    /**
     * Counts up from 0, one step per generated key.
     */
    private static volatile int activityCounter;
    private static Set<String> activeKeys = new HashSet<String>();
    private static ObjectContainer<TrackedPage> trackedPages = new ObjectContainer<TrackedPage>();

    public interface TrackedPage {

        public String getKey();

        public boolean isActive();
    }

    public static String generateActivityKey(Activity activity) {
        // For example, class com.example.Main gives "com.example.Main@0", then
        // "com.example.Main@1" on the next call.
        return activity.getClass().getCanonicalName() + "@" + activityCounter++;
    }

    public static void addTrackedPage(TrackedPage trackedPage) {
        try {
            if (trackedPage != null) {
                trackedPages.add(trackedPage);
                activeKeys.add(trackedPage.getKey());
            }
        } catch (Throwable ignore) {

        }
    }

    public static void removeTrackedPage(TrackedPage trackedPage) {
        try {
            if (trackedPage != null) {
                activeKeys.remove(trackedPage.getKey());
            }
        } catch (Throwable ignore) {

        }
    }

    /**
     * Joins keys with "|", as "a|b" for two keys in HashSet order, which is unspecified; an empty
     * set gives "".
     */
    public static String getActiveKeys() {
        String result = "";
        if (activeKeys == null || activeKeys.isEmpty()) {
            return result;
        }
        try {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (String key : activeKeys) {
                if (i < activeKeys.size() - 1) {
                    sb.append(key).append("|");
                } else {
                    sb.append(key);
                }

                i++;
            }
            result = sb.toString();
        } catch (Throwable e) {

        }
        return result;
    }

    public static String getVisiblePageKeys() {
        String result = "";
        if (trackedPages == null || trackedPages.isEmpty()) {
            return result;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (TrackedPage page : trackedPages) {
                // A page counts when its key is gone from the active set but isActive still holds;
                // for ActivityDelegate that means destroyed but not finishing.
                if (page != null && !activeKeys.contains(page.getKey()) && page.isActive()) {
                    if (sb.length() > 0) {
                        sb.append("|");
                    }
                    sb.append(page.getKey());
                }
            }
            result = sb.toString();
        } catch (Throwable e) {

        }
        return result;
    }

}
