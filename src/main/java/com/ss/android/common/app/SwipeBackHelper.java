package com.ss.android.common.app;

public class SwipeBackHelper {

    /** Told of a swipe back; returns true to keep the activity from finishing. */
    public interface OnSwipeBackListener {
        boolean onSwipeBack();
    }
}
