package com.ss.android.common.app;

public class GestureBackHelper {

    /** Told of a back gesture; returns true to keep the activity from finishing. */
    public interface BackListener {
        boolean onBack();
    }
}
