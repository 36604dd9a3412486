package com.ss.android.common.app;

import android.content.Context;

/** An optional hook that is told when the push process has its context. */
public class AppHookRegistry {

    public interface Hook {
        void onContextReady(Context context);
    }

    private static Hook sHook;

    public static Hook getHook() {
        return sHook;
    }

    public static void setHook(Hook hook) {
        sHook = hook;
    }
}
