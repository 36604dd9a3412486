/*
 * Switches an activity's window into and out of immersive full screen by setting or clearing the
 * window's fullscreen flag together with a fixed set of system UI visibility bits. A null activity
 * is ignored, and enter and exit just forward to the longer-named methods.
 */
package com.ss.android.common.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/** Immersive full screen: hides the status and navigation bars until exit. */
public class FullScreenUtils {

    /**
     * Sticky immersive mode lets a swipe show the bars for a moment, after which they hide again
     * without leaving full screen.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    public static void enterFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = activity.getWindow().getDecorView();
        // OR-ing keeps visibility bits set elsewhere, such as a light status bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | IMMERSIVE_FLAGS);
    }

    public static void exitFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = activity.getWindow().getDecorView();
        // Clears only these bits and leaves other visibility flags as they were.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~IMMERSIVE_FLAGS);
    }

    public static void enter(Activity activity) {
        enterFullScreen(activity);
    }

    public static void exit(Activity activity) {
        exitFullScreen(activity);
    }
}
