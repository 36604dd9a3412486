/*
 * Lazily created singleton that registers for activity callbacks and arms a 10 s main-thread
 * timer. An activity creation or the timer, whichever comes first, flips started once and posts
 * the queued runnables to the main looper. Runnables added later are posted at once, so each is
 * posted exactly once, in add order, to the main thread.
 */
package com.ss.android.newmedia.helper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.SimpleActivityLifecycleCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs deferred work once the app has started: when its first activity starts, or after 10 s in a
 * process that shows none.
 */
public class AppStateMonitor extends SimpleActivityLifecycleCallbacks {
    private static AppStateMonitor instance;
    private final List<Runnable> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    private AppStateMonitor() {
        // Activities created before getInstance is first called are not seen, leaving the timer as
        // the fallback.
        BaseApplication.getInstance().registerActivityLifecycleCallbacks(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onStarted();
            }
        }, 10000L);
    }

    public static synchronized AppStateMonitor getInstance() {
        if (instance == null) {
            instance = new AppStateMonitor();
        }
        return instance;
    }

    public synchronized void addListener(Runnable listener) {
        // Checked under the same lock as onStarted, so a runnable cannot be queued after the queue
        // has been drained.
        if (started) {
            handler.post(listener);
        } else {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        onStarted();
    }

    synchronized void onStarted() {
        // Later activity creations, and the timer firing after an activity, return here.
        if (started) {
            return;
        }
        started = true;
        for (Runnable listener : listeners) {
            handler.post(listener);
        }
        listeners.clear();
    }
}
