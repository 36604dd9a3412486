/*
 * Wraps a view's background in a platform RippleDrawable whose colour depends on night mode, and
 * keeps the view's padding while doing so. attach(View, boolean) does the work. Every other method
 * except setBackground and setRippleBackground forwards to it, passing an explicit flag, false, or
 * the current mode from DialogFactory.isNightMode(). setRippleBackground simply forwards to
 * setBackground.
 */
package com.ss.android.theme;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ss.android.dialog.DialogFactory;

/**
 * Press feedback for clickable views: a ripple over the view's own background (or borderless for
 * an icon without background), lighter in night mode. The many names below are the ones callers
 * use; they all do the same.
 */
public class ClickTracker {
    private static final int RIPPLE_DAY = 0x1F000000;
    private static final int RIPPLE_NIGHT = 0x1FFFFFFF;

    public static void attach(View view, boolean nightMode) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        // When the view already has a ripple, its first layer is taken as the content, so repeated
        // calls replace the ripple instead of nesting ripples inside ripples. A ripple with no
        // layers is treated as no background.
        if (background instanceof RippleDrawable) {
            background = ((RippleDrawable) background).getNumberOfLayers() > 0
                    ? ((RippleDrawable) background).getDrawable(0) : null;
        }
        ColorStateList color = ColorStateList.valueOf(nightMode ? RIPPLE_NIGHT : RIPPLE_DAY);
        // With no background, a view that is not an ImageView gets an opaque mask, so the ripple
        // is bounded to the view. An ImageView gets no mask and no content, which the platform
        // draws as a borderless ripple.
        Drawable mask = background == null && !(view instanceof ImageView) ? new android.graphics.drawable.ColorDrawable(0xFFFFFFFF) : null;
        // Goes through setBackground so that the padding, which a new background can reset, is
        // restored.
        setBackground(view, new RippleDrawable(color, background, mask));
    }

    public static void attach(View view) {
        attach(view, DialogFactory.isNightMode());
    }

    public static void attachDefault(View view) {
        attach(view, false);
    }

    public static void track(View view) {
        attach(view);
    }

    public static void trackClick(View view) {
        attach(view);
    }

    public static void trackView(View view) {
        attach(view);
    }

    public static void trackView(View view, boolean nightMode) {
        attach(view, nightMode);
    }

    public static void bind(View view) {
        attach(view);
    }

    public static void bind(View view, boolean nightMode) {
        attach(view, nightMode);
    }

    public static void setClickEffect(View view, boolean nightMode) {
        attach(view, nightMode);
    }

    public static void setClickTracking(View view, boolean nightMode) {
        attach(view, nightMode);
    }

    public static void setHighlighted(View view, boolean nightMode) {
        attach(view, nightMode);
    }

    public static void setTrackEnabled(View view, boolean nightMode) {
        attach(view, nightMode);
    }

    public static void resetBackground(View view, boolean nightMode) {
        attach(view, nightMode);
    }

    /**
     * Sets the drawable as background and keeps the view's padding.
     */
    public static void setBackground(View view, Drawable background) {
        if (view == null) {
            return;
        }
        // Setting a background can replace the padding with the drawable's own, so the four values
        // are read first and written back afterwards.
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackground(background);
        view.setPadding(left, top, right, bottom);
    }

    public static void setRippleBackground(View view, Drawable background) {
        setBackground(view, background);
    }
}
