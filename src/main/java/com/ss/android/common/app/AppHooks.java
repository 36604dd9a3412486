package com.ss.android.common.app;

import android.content.Context;

/** An optional hook that is told when a download notification opens the app. */
public class AppHooks {

    public interface ActivityHook {
        void onLaunch(Context context);
    }

    private static ActivityHook sActivityHook;

    public static ActivityHook getActivityHook() {
        return sActivityHook;
    }

    public static void setActivityHook(ActivityHook hook) {
        sActivityHook = hook;
    }
}
