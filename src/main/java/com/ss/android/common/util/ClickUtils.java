package com.ss.android.common.util;

import android.os.SystemClock;

public class ClickUtils
{

    private static long lastClickTime;

    public ClickUtils()
    {
    }

    // A click counts as valid only if more than 500 ms passed since the previous one.
    public static boolean isValidClick()
    {
        long now = SystemClock.uptimeMillis();
        long elapsed = now - lastClickTime;
        // The time is stored even for rejected clicks. Tapping every 400 ms therefore keeps every
        // tap after the first rejected.
        lastClickTime = now;
        return elapsed > 500L;
    }

}
