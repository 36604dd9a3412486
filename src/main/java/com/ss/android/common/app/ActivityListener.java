package com.ss.android.common.app;

/** Lifecycle callbacks registered through an ActivityStateRegistry. */
public interface ActivityListener extends LifecycleCallbacks {
}
