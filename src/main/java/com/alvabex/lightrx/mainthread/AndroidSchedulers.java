/*
 * Holds the main-thread scheduler as a singleton created on first use. The first call to
 * mainThread builds a Handler on the main Looper and a HandlerScheduler that posts to it. Every
 * later call returns that same scheduler.
 */
package com.alvabex.lightrx.mainthread;

import android.os.Handler;
import android.os.Looper;

import com.alvabex.lightrx.Scheduler;

import java.util.concurrent.atomic.AtomicReference;

public final class AndroidSchedulers {

    private static final AtomicReference<AndroidSchedulers> instance = new AtomicReference<AndroidSchedulers>();

    private static AndroidSchedulers getInstance() {
        // Creation without locks: if two threads race, compareAndSet lets only one instance win,
        // and the losing thread reads the winner on its next pass through the loop and returns it.
        for (;;) {
            AndroidSchedulers current = instance.get();
            if (current != null) {
                return current;
            }
            current = new AndroidSchedulers();
            if (instance.compareAndSet(null, current)) {
                return current;
            }
        }
    }

    /**
     * Package-visible so that HandlerScheduler can post messages through it.
     */
    Handler handler;
    private final Scheduler scheduler;

    private AndroidSchedulers() {
        handler = new Handler(Looper.getMainLooper());
        scheduler = new HandlerScheduler(this);
    }

    public static Scheduler mainThread() {
        return getInstance().scheduler;
    }
}
