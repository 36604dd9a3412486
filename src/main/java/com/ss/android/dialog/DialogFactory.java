package com.ss.android.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.common.event.EventBus;
import com.ss.android.theme.ThemeEvents;

/**
 * Builds the app's dialogs in the current theme, and holds that theme's night mode.
 */
public class DialogFactory {
    private static volatile boolean nightMode;

    public static boolean isNightMode() {
        return nightMode;
    }

    /**
     * Switches night mode; a change made on the main thread is announced as THEME_CHANGED.
     */
    public static void setNightMode(boolean night) {
        if (nightMode == night) {
            return;
        }
        nightMode = night;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            EventBus.dispatch(ThemeEvents.THEME_CHANGED, night);
        }
    }

    /**
     * The app always shows its own themed dialogs rather than the platform's.
     */
    public static boolean useCustomDialog() {
        return true;
    }

    public static AlertDialogBuilder createBuilder(Context context) {
        return new AlertDialogBuilder(context);
    }

    public static AlertDialogBuilder createDialogBuilder(Context context) {
        return createBuilder(context);
    }

    public static AlertDialogBuilder createAlertDialogBuilder(Context context) {
        return createBuilder(context);
    }

    public static AlertDialogBuilder createAlertBuilder(Context context) {
        return createBuilder(context);
    }

    public static ProgressDialog createProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        return dialog;
    }
}
