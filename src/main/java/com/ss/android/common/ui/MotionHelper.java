package com.ss.android.common.ui;

import android.view.MotionEvent;

public class MotionHelper {

    /** Receives touch events on behalf of a view, for example to hand them to its children. */
    public interface MotionEventListener {
        boolean onMotionEvent(MotionEvent event);
    }
}
