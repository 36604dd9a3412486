package com.ss.android.article.base.feature.app.orientation;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Listens to the device's physical orientation. Starting or stopping never throws: a device
 * without a usable sensor just sends no events.
 */
public abstract class ScreenOrientationListener extends OrientationEventListener {

    /** The last screen orientation seen (an ActivityInfo.SCREEN_ORIENTATION_* value), or -1. */
    private int screenOrientation = -1;

    public ScreenOrientationListener(Context context) {
        super(context);
    }

    public ScreenOrientationListener(Context context, int rate) {
        super(context, rate);
    }

    @Override
    public void enable() {
        try {
            super.enable();
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    public void disable() {
        try {
            super.disable();
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Maps the sensor angle to a screen orientation: around 0 degrees portrait, around 90 reverse
     * landscape, around 180 reverse portrait, around 270 landscape (45 degrees either side).
     * Returns true when that differs from the last one seen, which is then stored. An unknown
     * angle changes nothing.
     */
    protected boolean isOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return false;
        }
        int angle = ((degrees % 360) + 360) % 360;
        int orientation;
        if (angle >= 315 || angle < 45) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (angle < 135) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (angle < 225) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        if (orientation == screenOrientation) {
            return false;
        }
        screenOrientation = orientation;
        return true;
    }

    /** The screen orientation stored by the last isOrientationChanged that returned true, or -1. */
    public int getScreenOrientation() {
        return screenOrientation;
    }

    /** Same as getScreenOrientation. */
    public int getOrientation() {
        return screenOrientation;
    }
}
