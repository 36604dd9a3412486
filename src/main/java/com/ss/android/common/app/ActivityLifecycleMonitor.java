package com.ss.android.common.app;

import android.app.Activity;

public class ActivityLifecycleMonitor {

    /** Told when any BaseActivity resumes or pauses; register it with AppLifecycle. */
    public interface Callback {
        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);
    }
}
