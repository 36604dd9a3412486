package com.ss.android.common.ui;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Activities that leave with their window's exit transition. */
public class ActivityAnimHelper {

    private static final Set<Activity> sFinishing = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public static boolean canAnimate(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity != null
                && activity.getWindow().hasFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
    }

    /**
     * Starts the exit transition and returns true; the finish that the transition itself makes
     * later returns false, so the caller finishes for real.
     */
    public static boolean handleFinish(Activity activity) {
        if (!canAnimate(activity) || !sFinishing.add(activity)) {
            return false;
        }
        activity.finishAfterTransition();
        return true;
    }
}
