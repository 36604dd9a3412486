/*
 * Keeps weak references to objects expected to die, each with the time it was queued, and judges
 * them later under the class lock. attach registers once for activity destruction, which feeds
 * watch, and watch does nothing until then. Each watch posts a check on the main looper after
 * CHECK_DELAY_MS, and checkLeaks runs the same check on a new thread. check forces a collection,
 * drops entries old enough, and hands the survivors to the listeners, whose answers decide whether
 * a survivor's name is kept for getLeaked.
 */
package com.bytedance.article.common.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ss.android.common.app.SimpleActivityLifecycleCallbacks;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Debug leak check: destroyed activities (and other objects handed to watch) should be collected
 * soon. One still reachable a while later, after a GC, counts as leaked and goes to the listeners.
 */
public final class AppLifecycleMonitor {

    /** Told about a leaked object; returns whether to keep it in the leak list. */
    public interface LifecycleListener {
        boolean handleLeak(Object leaked);
    }

    /**
     * Minimum age before a watched entry is judged, and also the delay of each posted check.
     */
    private static final long CHECK_DELAY_MS = 10000;

    private static final List<LifecycleListener> sListeners = new CopyOnWriteArrayList<>();
    /**
     * Kept index for index with sWatchTimes; every add or remove on one must be matched on the
     * other, or the lockstep iteration in check pairs objects with the wrong times.
     */
    private static final List<WeakReference<Object>> sWatched = new ArrayList<>();
    private static final List<Long> sWatchTimes = new ArrayList<>();
    /**
     * Holds class name, "@" and hex identity hash rather than the objects, so recording a leak
     * adds no reference to it.
     */
    private static final List<String> sLeaked = new ArrayList<>();
    /**
     * Created lazily under the lock by the first watch and bound to the main thread.
     */
    private static Handler sHandler;
    private static boolean sAttached;

    private AppLifecycleMonitor() {
    }

    public static synchronized void attach(Application application) {
        if (sAttached || application == null) {
            return;
        }
        sAttached = true;
        application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Each destroyed activity is queued for a later check.
                watch(activity);
            }
        });
    }

    public static void addListener(LifecycleListener listener) {
        if (listener != null) {
            sListeners.add(listener);
        }
    }

    /** Expects object to become garbage; checked again after a delay. Only while attached. */
    static void watch(Object object) {
        synchronized (AppLifecycleMonitor.class) {
            if (!sAttached || object == null) {
                return;
            }
            sWatched.add(new WeakReference<>(object));
            // Taken from uptimeMillis, the same clock check measures ages against.
            sWatchTimes.add(SystemClock.uptimeMillis());
            if (sHandler == null) {
                sHandler = new Handler(Looper.getMainLooper());
            }
        }
        // Posted outside the lock; each watch schedules its own check, so several can run, and a
        // later one may find nothing old enough.
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                check();
            }
        }, CHECK_DELAY_MS);
    }

    /** Checks the watched objects now, on a background thread. */
    public static void checkLeaks() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                check();
            }
        }, "leak-check").start();
    }

    /** Collects garbage, then reports each watched object that is still alive. */
    static void check() {
        List<Object> alive = new ArrayList<>();
        synchronized (AppLifecycleMonitor.class) {
            if (sWatched.isEmpty()) {
                // With nothing queued, no collection is forced.
                return;
            }
        }
        // Collection and finalization run without the lock so watch can keep queuing; an object
        // still reachable after both counts as leaked.
        Runtime.getRuntime().gc();
        System.runFinalization();
        synchronized (AppLifecycleMonitor.class) {
            long now = SystemClock.uptimeMillis();
            Iterator<Long> times = sWatchTimes.iterator();
            for (Iterator<WeakReference<Object>> it = sWatched.iterator(); it.hasNext(); ) {
                Object o = it.next().get();
                long watchedAt = times.next();
                // Younger entries stay queued for a later check: watched at 1000 ms and checked at
                // 8000 ms gives 7000, below 10000, so it stays; at 11000 ms the age is 10000 and
                // it is judged.
                if (now - watchedAt < CHECK_DELAY_MS) {
                    continue;
                }
                // Judged entries leave both lists whether collected or not, so each watch reports
                // its object at most once.
                it.remove();
                times.remove();
                if (o != null) {
                    alive.add(o);
                }
            }
        }
        // Listeners run outside the lock; the alive list holds the survivors strongly until they
        // are done.
        for (Object o : alive) {
            // With no listeners every survivor is recorded; otherwise it is recorded when any
            // listener returns true, and every listener is still called because |= does not
            // short-circuit.
            boolean keep = sListeners.isEmpty();
            for (LifecycleListener listener : sListeners) {
                keep |= listener.handleLeak(o);
            }
            if (keep) {
                synchronized (AppLifecycleMonitor.class) {
                    sLeaked.add(o.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(o)));
                }
            }
        }
    }

    static synchronized List<String> getLeaked() {
        // Returns a copy, so callers can iterate while check appends.
        return new ArrayList<>(sLeaked);
    }
}
