package com.ss.android.newmedia.helper;

import android.app.Activity;

import com.ss.android.newmedia.util.ImmLeakFixer;

/**
 * Cleanup for an activity that is being destroyed, so nothing process-wide keeps it alive.
 */
public class ActivityHelper {
    public static void onActivityDestroy(Activity activity) {
        if (activity != null) {
            ImmLeakFixer.release(activity);
        }
    }
}
