package com.ss.android.ripple;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class RippleCompat {

    /**
     * Inflates a ripple drawable resource; where the platform has ripples this is the platform's
     * RippleDrawable.
     */
    public static Drawable getDrawable(Resources resources, int resId) {
        return resources.getDrawable(resId);
    }
}
