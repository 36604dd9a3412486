package com.ss.android.common.app;

public class ActivityLifecycleMonitor  {

    public interface Callback {
    }
}
