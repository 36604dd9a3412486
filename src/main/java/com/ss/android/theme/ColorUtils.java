/*
 * Maps a resource id to its night counterpart by looking up names at run time, and can then load
 * the colour. getResId(int, boolean) is the one place where the lookup happens. Every other method
 * forwards to it, passing the caller's flag, false, or DialogFactory.isNightMode(). The Context
 * overloads pass the result to Resources.getColor or getColorStateList, while the overloads
 * without a Context return a resource id whatever their name.
 */
package com.ss.android.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.dialog.DialogFactory;

/**
 * Night-mode resource lookup. In night mode a resource "name" is replaced by "name_night" of the
 * same type when the app has one; otherwise, and in day mode, the id is returned unchanged. The
 * methods without a night flag use the app's current mode ({@link DialogFactory#isNightMode()}).
 * The methods taking a Context return the resolved color value instead of an id.
 */
public class ColorUtils {

    public static int getResId(int resId, boolean nightMode) {
        // Day mode and id 0 return at once. Id 0 is never a valid resource, and the name lookups
        // below would throw for it.
        if (!nightMode || resId == 0) {
            return resId;
        }
        // Before the app context is set, the id passes through unchanged.
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return resId;
        }
        try {
            Resources res = context.getResources();
            // The same entry name with "_night" added is looked up in the same type and package.
            // For example, a color named "title" maps to the color "title_night". getIdentifier
            // returns 0 when no such entry exists, and then the original id is kept.
            int night = res.getIdentifier(res.getResourceEntryName(resId) + "_night",
                    res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            return night != 0 ? night : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }

    public static int getResId(int resId) {
        // Reads the mode on every call, so a switch of mode takes effect for every later lookup.
        return getResId(resId, DialogFactory.isNightMode());
    }

    public static int getColor(Context context, int colorRes, boolean nightMode) {
        // Resolves the id first and then loads the colour. getColor throws
        // Resources.NotFoundException if the resolved id is unknown to this context.
        return context.getResources().getColor(getResId(colorRes, nightMode));
    }

    public static ColorStateList getColorStateList(Context context, int colorRes, boolean nightMode) {
        return context.getResources().getColorStateList(getResId(colorRes, nightMode));
    }

    public static int getThemedColor(Context context, int colorRes, boolean nightMode) {
        return getColor(context, colorRes, nightMode);
    }

    /**
     * Returns the resolved resource id, not a colour value, unlike the overload that takes a
     * Context.
     */
    public static int getThemedColor(int resId, boolean nightMode) {
        return getResId(resId, nightMode);
    }

    public static int getThemeColor(Context context, int colorRes, boolean nightMode) {
        return getColor(context, colorRes, nightMode);
    }

    public static int resolveColor(Context context, int colorRes, boolean nightMode) {
        return getColor(context, colorRes, nightMode);
    }

    public static int getThemeColor(int resId, boolean nightMode) {
        return getResId(resId, nightMode);
    }

    public static int getThemeColor(int resId) {
        return getResId(resId);
    }

    public static int getThemedResId(int resId, boolean nightMode) {
        return getResId(resId, nightMode);
    }

    public static int getThemedResId(int resId) {
        return getResId(resId);
    }

    public static int getThemedRes(int resId, boolean nightMode) {
        return getResId(resId, nightMode);
    }

    public static int getThemedRes(int resId) {
        return getResId(resId);
    }

    public static int getNightModeResId(int resId, boolean nightMode) {
        return getResId(resId, nightMode);
    }

    public static int getNightModeColor(int resId, boolean nightMode) {
        return getResId(resId, nightMode);
    }

    public static int getNightRes(int resId, boolean nightMode) {
        return getResId(resId, nightMode);
    }

    public static int getColorRes(int resId, boolean nightMode) {
        return getResId(resId, nightMode);
    }

    public static int getColorResId(int resId) {
        return getResId(resId);
    }

    /**
     * Returns an id for the caller to load; no drawable is created here.
     */
    public static int getDrawable(int resId, boolean nightMode) {
        return getResId(resId, nightMode);
    }

    public static int getDrawable(int resId) {
        return getResId(resId);
    }

    public static int getDrawableRes(int resId, boolean nightMode) {
        return getResId(resId, nightMode);
    }

    public static int getDrawableResId(int resId, boolean nightMode) {
        return getResId(resId, nightMode);
    }

    public static int getDrawableResId(int resId) {
        return getResId(resId);
    }

    public static int getDrawableId(int resId) {
        return getResId(resId);
    }

    public static int getDrawableResource(int resId) {
        return getResId(resId);
    }

    /**
     * Returns the resolved resource id, not a size in pixels.
     */
    public static int getDimenPixels(int resId) {
        return getResId(resId);
    }

    public static int resolve(int resId, boolean nightMode) {
        return getResId(resId, nightMode);
    }

    /**
     * Always resolves as day mode, so the id comes back unchanged.
     */
    public static int resolveDefault(int resId) {
        return getResId(resId, false);
    }

    public static int resolveColor(int resId) {
        return getResId(resId);
    }

    public static int resolveColorRes(int resId, boolean nightMode) {
        return getResId(resId, nightMode);
    }

    public static int resolveColorRes(int resId) {
        return getResId(resId);
    }

    public static int resolveResId(int resId) {
        return getResId(resId);
    }

    public static int resolveDimenResId(int resId) {
        return getResId(resId);
    }

    public static int resolveDrawableRes(int resId) {
        return getResId(resId);
    }
}
