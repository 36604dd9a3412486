package com.ss.android.common.app;

/** What an ActivityDelegate asks of its activity. */
public interface ActivityCallback {
    boolean isTracked();

    LifecycleDispatcher getDispatcher();
}
