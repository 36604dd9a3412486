/*
 * Caps how many activities of one Type stay tracked, finishing the oldest when a new one pushes
 * the count past the Type's limit. Each Type maps, by its ordinal, to a list of weak references
 * kept in the order activities were added, held in a static map shared by every caller.
 * addActivity appends and then trims through checkAndFinishActivity, while removeActivity drops an
 * entry and discards the list once it is empty. Entries whose activity was already collected still
 * count toward the limit until trimmed.
 */
package com.alvabex.feature.detail.presenter;

import android.app.Activity;
import android.support.v4.util.SparseArrayCompat;

import com.bytedance.common.utility.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityStackManager {
    public enum Type {
        /**
         * DETAIL_ACTIVITY allows at most four tracked activities at once.
         */
        DETAIL_ACTIVITY(4);
        int maxActivityNum;

        Type(int maxActivityNum) {
            this.maxActivityNum = maxActivityNum;
        }

        public int getMaxActivityNum() {
            return maxActivityNum;
        }
    }

    private static final String TAG = "ActivityStackManager";
    /**
     * A list is created on the first add for a Type and removed from the map when removeActivity
     * empties it.
     */
    private static SparseArrayCompat<List<WeakReference<Activity>>> stacks = new SparseArrayCompat<>();

    public static void addActivity(Type type, Activity activity) {
        if (type == null || activity == null) {
            return;
        }
        Logger.d(TAG, "addActivity, activity.hashCode() = " + activity.hashCode());
        int key = type.ordinal();
        List<WeakReference<Activity>> list = stacks.get(key);
        if (list == null) {
            list = new ArrayList<>();
            stacks.put(key, list);
        }
        // Identity comparison against live references keeps the same activity from being tracked
        // twice when addActivity is called again for it.
        if (!containsActivity(list, activity)) {
            list.add(new WeakReference<>(activity));
        }
        // Trimming runs after the add and works from the front, so with a limit of 4, adding a
        // fifth activity finishes only the first entry, never the newest.
        checkAndFinishActivity(type);
        Logger.d(TAG, "afetr checkAndFinishActivity, activity List for type " + type + " is as follows: ");
        logActivities(type);
    }

    public static void removeActivity(Type type, Activity activity) {
        if (type == null || activity == null) {
            return;
        }
        int key = type.ordinal();
        List<WeakReference<Activity>> list = stacks.get(key);
        if (list == null || list.size() == 0) {
            return;
        }
        Logger.d(TAG, "removeActivity, activity.hashCode() = " + activity.hashCode());
        Iterator<WeakReference<Activity>> iterator = list.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> activityWeakReference = iterator.next();
            Activity requestActivity = activityWeakReference.get();
            // Matches by identity and removes only the first match; cleared references are left
            // for checkAndFinishActivity to trim.
            if (requestActivity == activity) {
                Logger.d(TAG, "removeActivity, activityRefList contains Activity " + activity);
                iterator.remove();
                break;
            }
        }
        if (list.size() == 0) {
            stacks.remove(key);
        }
        logActivities(type);
    }

    private static boolean containsActivity(List<WeakReference<Activity>> activityRefList, Activity activity) {
        if (activityRefList == null || activity == null) {
            return false;
        }
        Logger.d(TAG, "containsActivity, activity.hashCode() = " + activity.hashCode());
        for (WeakReference<Activity> activityRef : activityRefList) {
            Activity requestActivity = activityRef.get();
            if (requestActivity == activity) {
                Logger.d(TAG, "containsActivity, activityRefList contains Activity " + activity);
                return true;
            }
        }
        return false;
    }

    public static void checkAndFinishActivity(Type type) {
        if (type == null) {
            return;
        }
        int key = type.ordinal();
        List<WeakReference<Activity>> list = stacks.get(key);
        int maxActivityNum = type.getMaxActivityNum();
        Logger.d(TAG, "checkAndFinishActivity, activityRefList.size() = " + (list != null ? list.size() : 0));
        // Example: six entries and a limit of four give needToFinishActivityNum 2, so the first
        // two entries are removed.
        if (list != null && list.size() > maxActivityNum) {
            // finish the oldest activities that exceed the limit
            int needToFinishActivityNum = list.size() - maxActivityNum;
            Iterator<WeakReference<Activity>> iterator = list.iterator();
            int finished = 0;
            while (iterator.hasNext() && finished < needToFinishActivityNum) {
                Activity activity = iterator.next().get();
                // A cleared reference is removed and counted without any finish call, since there
                // is no activity left to finish.
                if (activity != null) {
                    activity.finish();
                }
                iterator.remove();
                finished++;
            }
        }
    }


    private static void logActivities(Type type) {
        // Walks the list only when Logger debug output is on; i also counts cleared entries, so
        // each logged number is the entry's position in the list.
        if (!Logger.debug()) {
            return;
        }
        if (type == null) {
            return;
        }
        int key = type.ordinal();
        List<WeakReference<Activity>> list = stacks.get(key);
        if (list == null) {
            return;
        }
        Iterator<WeakReference<Activity>> iterator = list.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            i++;
            Activity activity = iterator.next().get();
            if (activity != null) {
                Logger.d(TAG, "i = " + i + ", activity.hashCode() = " + activity.hashCode());
            }
        }
    }

}
