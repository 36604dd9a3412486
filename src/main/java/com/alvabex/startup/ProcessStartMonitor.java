package com.alvabex.startup;

import android.app.Activity;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.util.Pair;

import com.alvabex.lock.SpinLock;

@Keep
public class ProcessStartMonitor {

    public final static int TYPE_UNKNOWN     = 0;
    public final static int TYPE_COLD_START  = 1;
    public final static int TYPE_HOT_START   = 2;

    /**
     * Milliseconds, compared against differences of SystemClock.elapsedRealtime().
     */
    private static final long THRESHOLD;

    static {
        THRESHOLD = 5 * 1000; // 5 seconds
    }

    private final static SpinLock spinLock = new SpinLock();
    private volatile static Class<?> startComponent = null;
    private static volatile Pair<Class, Long> startContentProvider = null;

    // This will be reset after the first startComponent is picked.
    private static boolean firstFetch = true;

    private ProcessStartMonitor() {
    }

    /*
     * Returns the start type derived from the first recorded start component.
     */
    public static int isColdStart() {
        // firstFetch is cleared once a start component has been seen.
        if (firstFetch) {
            // Stays HOT_START when the first recorded component is not an Activity, such as a
            // Service or receiver.
            int isStart = ProcessStartMonitor.TYPE_HOT_START;

            spinLock.lock();
            Class<?> activityClass = startComponent;
            spinLock.unlock();

            // Nothing recorded yet, so firstFetch stays set and a later call can still classify
            // the start.
            if (activityClass == null) {
                isStart = ProcessStartMonitor.TYPE_UNKNOWN;
            } else if (Activity.class.isAssignableFrom(activityClass)) {
                isStart = ProcessStartMonitor.TYPE_COLD_START;
                // After the first classification, every later call returns HOT_START.
                firstFetch = false;
            } else {
                firstFetch = false;
            }
            return isStart;
        }

        return ProcessStartMonitor.TYPE_HOT_START;
    }

    /*
     * Try to set startComponent. startComponent will not be set if either happens:
     *   - startComponent is already set;
     *   - startContentProvider is already set and meanwhile has beyond THRESHOLD;
     */
    static void trySetStartComponent(Class<?> comp) {
        spinLock.lock();

        if (startComponent == null) {
            boolean isValid = true;
            if (startContentProvider != null) {
                // A provider created more than 5000 ms ago blocks recording. For example, a
                // provider at 1000 ms and an activity at 7000 ms differ by 6000 ms, so the
                // activity is ignored and the type stays UNKNOWN.
                if (SystemClock.elapsedRealtime() - startContentProvider.second > THRESHOLD) {
                    isValid = false;
                }
            }
            if (isValid) {
                startComponent = comp;
            }
        }

        spinLock.unlock();
    }

    static void trySetStartComponentForContentProvider(Class comp) {
        spinLock.lock();

        // Only the first provider and its creation time are kept.
        if (startContentProvider == null) {
            startContentProvider = Pair.create(comp, SystemClock.elapsedRealtime());
        }

        spinLock.unlock();
    }

}
