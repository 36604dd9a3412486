/*
 * Keeps static records of the app's activities: a list in creation order and a container of those
 * currently started, both updated by ActivityStackCallbacks as lifecycle events arrive. The query
 * methods and the callbacks all lock on the ActivityStack class, so reads see a consistent list.
 * When the last started activity stops, the foreground flag is set and every ForegroundListener
 * gets onBackground; the next resume clears the flag and sends onForeground, so each background
 * event is followed by at most one foreground event.
 */
package com.ss.android.common.app;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.common.utility.collection.ObjectContainer;

import java.util.LinkedList;

public final class ActivityStack {
    /**
     * The last element is the most recently created activity; destroyed ones are removed.
     */
    static final LinkedList<Activity> activityStack = new LinkedList<>();
    static final ObjectContainer<Activity> startedActivities = new ObjectContainer<>();
    static final ObjectContainer<ForegroundListener> listeners = new ObjectContainer<>();
    /**
     * Starts false, so the first resume after launch sends no onForeground.
     */
    static boolean foreground;

    /**
     * Returns the entry just below current: for [A, B, C] and current C the result is B; for A, or
     * an activity not in the list, it is null.
     */
    public static synchronized Activity getPreviousActivity(Activity current) {
        Activity previous = null;
        for (int y = ActivityStack.activityStack.size() - 1; y >= 0; --y) {
            Activity activity = ActivityStack.activityStack.get(y);
            if (activity == current && y - 1 >= 0) {
                previous = ActivityStack.activityStack.get(y - 1);
            }
        }
        return previous;
    }

    public static synchronized Activity getTopActivity() {
        return ActivityStack.activityStack.isEmpty() ? null : ActivityStack.activityStack.getLast();
    }

    public static synchronized Activity getSecondTopActivity() {
        return ActivityStack.activityStack.size() < 2 ? null : ActivityStack.activityStack.get(ActivityStack.activityStack.size() - 2);
    }

    /**
     * Pops finishing activities off the top until a live one or an empty list remains, so this
     * call changes the list: [A, B] with B finishing removes B and returns A. The recursion
     * re-enters the class lock, which Java allows.
     */
    public static synchronized Activity getTopAliveActivity() {
        Activity topActivity = getTopActivity();
        if ((topActivity != null) && topActivity.isFinishing()) {
            ActivityStack.activityStack.removeLast();
            topActivity = getTopAliveActivity();
        }
        return topActivity;
    }

    public static synchronized Activity[] getAllActivities() {
        // A snapshot, oldest first; later changes to the stack do not affect it.
        Activity[] arr = new Activity[ActivityStack.activityStack.size()];
        return ActivityStack.activityStack.toArray(arr);
    }

    public static synchronized void addListener(ForegroundListener listener) {
        // Null and already registered listeners are ignored.
        if ((listener != null) && (!ActivityStack.listeners.contains(listener))) {
            ActivityStack.listeners.add(listener);
        }
    }

    public static synchronized void removeListener(ForegroundListener listener) {
        if (listener != null) {
            ActivityStack.listeners.remove(listener);
        }
    }

    public interface ForegroundListener {
        void onBackground();

        void onForeground();
    }

    public static class ActivityStackCallbacks extends SimpleActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (ActivityStack.class) {
                // Removing before adding moves an activity already in the list to the top instead
                // of listing it twice.
                ActivityStack.activityStack.remove(activity);
                ActivityStack.activityStack.add(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (ActivityStack.class) {
                ActivityStack.activityStack.remove(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            synchronized (ActivityStack.class) {
                // Only the first resume after a background event reaches the listeners.
                if (ActivityStack.foreground) {
                    ActivityStack.foreground = false;
                    if (!ActivityStack.listeners.isEmpty()) {
                        for (ForegroundListener listener : ActivityStack.listeners) {
                            if (listener != null) {
                                listener.onForeground();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            super.onActivityStarted(activity);
            synchronized (ActivityStack.class) {
                ActivityStack.startedActivities.add(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);
            synchronized (ActivityStack.class) {
                ActivityStack.startedActivities.remove(activity);
                // Fires only on the move from some started activities to none; an activity
                // stopping while another is still started changes nothing.
                if (!ActivityStack.foreground && ActivityStack.startedActivities.isEmpty()) {
                    ActivityStack.foreground = true;
                    if (!ActivityStack.listeners.isEmpty()) {
                        for (ForegroundListener listener : ActivityStack.listeners) {
                            if (listener != null) {
                                listener.onBackground();
                            }
                        }
                    }
                }
            }
        }
    }
}
