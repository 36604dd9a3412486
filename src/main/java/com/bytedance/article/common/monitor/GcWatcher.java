/*
 * Runs registered listeners after garbage collections by means of a sentinel held only through a
 * weak reference. When the collector finalizes the sentinel, the finalizer records the uptime and
 * runs every non-null listener under the list's lock. It then plants a new sentinel so the next
 * collection fires again.
 */
package com.bytedance.article.common.monitor;

import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 监听GC的Watcher。
 */
public class GcWatcher {

    static WeakReference<Sentinel> sentinelRef = new WeakReference<Sentinel>(new Sentinel());

    static final ArrayList<Runnable> gcListeners = new ArrayList<Runnable>();

    static long lastGcTime = 0;

    /**
     * Calling this only loads the class, whose static initializer creates the first sentinel.
     */
    public static void prepare() {
        // nothing to do.
    }

    static final class Sentinel {
        @SuppressWarnings("FinalizeDeclaration")
        @Override
        protected void finalize() {
            lastGcTime = SystemClock.uptimeMillis();
            synchronized (gcListeners) {
                for (Runnable listener: gcListeners) {
                    if (listener != null) {
                        listener.run();
                    }
                }
                sentinelRef = new WeakReference<Sentinel>(new Sentinel());
            }
        }
    }

}
