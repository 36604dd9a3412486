package com.ss.android.common.app;

public interface LifecycleMonitor  {

    public interface Listener {
    }
}
