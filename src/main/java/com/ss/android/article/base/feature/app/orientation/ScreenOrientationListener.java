package com.ss.android.article.base.feature.app.orientation;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Listens to the device's physical orientation. Starting or stopping never throws: a device
 * without a usable sensor just sends no events.
 */
public abstract class ScreenOrientationListener extends OrientationEventListener {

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
}
