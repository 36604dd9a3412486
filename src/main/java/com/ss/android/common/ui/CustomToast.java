package com.ss.android.common.ui;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.ss.android.common.app.ActivityStack;

import java.lang.ref.WeakReference;

/**
 * Messages shown as a snackbar at the bottom of an activity (the top one when none is given).
 * show returns false when there is no live activity, so the caller can fall back to a toast.
 */
public class CustomToast {

    private static WeakReference<Snackbar> sCurrent;
    private static WeakReference<Activity> sCurrentActivity;

    public static boolean show(Activity activity, int icon, CharSequence text, int duration) {
        return show(activity, text, duration, null, null);
    }

    public static boolean show(Activity activity, CharSequence text, int duration, CharSequence actionText,
                               View.OnClickListener action) {
        Activity target = activity != null ? activity : ActivityStack.getTopActivity();
        if (target == null || target.isFinishing() || text == null) {
            return false;
        }
        View content = target.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        int length = duration == 1 ? Snackbar.LENGTH_LONG : duration > 1 ? duration : Snackbar.LENGTH_SHORT;
        Snackbar snackbar = Snackbar.make(content, text, length);
        if (actionText != null && action != null) {
            snackbar.setAction(actionText, action);
        }
        snackbar.show();
        sCurrent = new WeakReference<Snackbar>(snackbar);
        sCurrentActivity = new WeakReference<Activity>(target);
        return true;
    }

    /** Takes down the message shown in the activity, if any. */
    public static void dismiss(Activity activity) {
        Snackbar snackbar = sCurrent != null ? sCurrent.get() : null;
        if (snackbar != null && sCurrentActivity != null && sCurrentActivity.get() == activity) {
            snackbar.dismiss();
            sCurrent = null;
        }
    }
}
