package com.ss.android.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** The status bar: translucent (immersive) layout from Lollipop, its color and light icons. */
public class StatusBarUtils {

    /** The color of the status bar when a page does not ask for another. */
    public static int defaultColor = Color.BLACK;

    public static boolean isImmersiveEnabled() {
        return ActivityUtils.isImmersiveEnabled();
    }

    public static boolean isImmersedStatusBarEnabled() {
        return isImmersiveEnabled();
    }

    public static boolean isStatusBarTintEnabled() {
        return isImmersiveEnabled();
    }

    /** Whether the activity's content is laid out under the status bar. */
    public static boolean isStatusBarTranslucent(Activity activity) {
        if (activity == null || !isImmersiveEnabled()) {
            return false;
        }
        Window window = activity.getWindow();
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    public static boolean isTranslucentStatusBar(Activity activity) {
        return isStatusBarTranslucent(activity);
    }

    public static boolean isImmersive(Activity activity) {
        return isStatusBarTranslucent(activity);
    }

    /** Lays the content out under a transparent status bar. */
    public static void setupStatusBar(Activity activity) {
        if (activity == null || !isImmersiveEnabled()) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null && isImmersiveEnabled()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** Sets the color; light asks for dark icons on the bar (Marshmallow and later). */
    public static void setStatusBarColor(Activity activity, int color, boolean light) {
        setStatusBarColor(activity, color);
        setLightIcons(activity, light);
    }

    public static void setLightStatusBar(Activity activity) {
        setLightIcons(activity, true);
    }

    private static void setLightIcons(Activity activity, boolean light) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** The detail page draws its video under a black status bar with light icons. */
    public static void onEnterDetail(Activity activity) {
        setStatusBarColor(activity, Color.BLACK, false);
    }

    public static void onExitDetail(Activity activity) {
        setStatusBarColor(activity, defaultColor, false);
    }

    /** The color with its alpha replaced (0..255). */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | ((alpha & 0xff) << 24);
    }

    public static int applyAlpha(int color, int alpha) {
        return withAlpha(color, alpha);
    }
}
