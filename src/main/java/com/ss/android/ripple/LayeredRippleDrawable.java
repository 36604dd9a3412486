package com.ss.android.ripple;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * A base layer with a ripple layer on top.
 */
public class LayeredRippleDrawable extends LayerDrawable {
    public LayeredRippleDrawable(Drawable[] layers) {
        super(layers);
    }
}
