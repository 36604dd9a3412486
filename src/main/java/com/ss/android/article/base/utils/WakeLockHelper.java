/*
 * Wraps a screen-bright wake lock that keeps the screen lit for a while after release. It is not
 * reference counted, so a single release undoes any number of acquires.
 */
package com.ss.android.article.base.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on while recording, until release or, at the latest, ten minutes after acquire.
 */
public class WakeLockHelper {
    private static final long TIMEOUT_MS = 10 * 60 * 1000L;
    private final PowerManager.WakeLock wakeLock;

    public WakeLockHelper(Context context) {
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // With no power service the lock stays null, and acquire and release do nothing.
        wakeLock = powerManager != null ? powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, "WakeLockHelper") : null;
        if (wakeLock != null) {
            wakeLock.setReferenceCounted(false);
        }
    }

    public void acquire() {
        if (wakeLock != null) {
            wakeLock.acquire(TIMEOUT_MS);
        }
    }

    public void release() {
        if (wakeLock != null) {
            wakeLock.release();
        }
    }
}
