package com.ss.android.ripple;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class RippleDrawableHelper {

    /**
     * Returns the drawable, or null when the resource cannot be loaded.
     */
    public static Drawable createDrawable(Resources resources, int resId) {
        try {
            return RippleCompat.getDrawable(resources, resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
