package com.ss.android.common.app;

public class ActivityMonitor  {

    public interface Tracker {
    }

    public interface Listener {
    }
}
