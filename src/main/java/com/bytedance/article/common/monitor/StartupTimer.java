package com.bytedance.article.common.monitor;

import android.os.SystemClock;
import android.support.v4.util.SparseArrayCompat;

/**
 * Launch timing by step id (10000 whole launch, 10001 application, 10002 splash, 10003 splash
 * ad, 10004 splash init, 10005 main init, 10006 logo). A step runs from start to end, less the
 * time it spent paused; ended steps are kept as samples.
 */
public final class StartupTimer {

    public static class StartupSample {
        public long start;
        public long duration;
        long pausedAt;
        long pausedTotal;
        boolean running;
    }

    public static boolean reported;
    public static boolean ignoreReport;
    public static boolean startupAborted;
    public static boolean isColdStartTimingStart;

    private static final SparseArrayCompat<StartupSample> sTimers = new SparseArrayCompat<>();
    private static final SparseArrayCompat<StartupSample> sSamples = new SparseArrayCompat<>();

    private StartupTimer() {
    }

    public static synchronized void begin(int id) {
        StartupSample s = new StartupSample();
        s.start = SystemClock.elapsedRealtime();
        s.running = true;
        sTimers.put(id, s);
        sSamples.remove(id);
    }

    public static void start(int id) {
        begin(id);
    }

    public static void markStart(int id) {
        begin(id);
    }

    public static void mark(int id) {
        begin(id);
    }

    /** The step restarts from now, as when the launch goes on along another path. */
    public static void markLaunchType(int id) {
        begin(id);
    }

    public static synchronized void end(int id) {
        StartupSample s = sTimers.get(id);
        if (s == null || !s.running) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (s.pausedAt > 0) {
            s.pausedTotal += now - s.pausedAt;
            s.pausedAt = 0;
        }
        s.duration = now - s.start - s.pausedTotal;
        s.running = false;
        sTimers.remove(id);
        sSamples.put(id, s);
    }

    public static void stop(int id) {
        end(id);
    }

    public static void markEnd(int id) {
        end(id);
    }

    public static void markFinish(int id) {
        end(id);
    }

    public static synchronized void cancel(int id) {
        sTimers.remove(id);
    }

    public static void markAbort(int id) {
        cancel(id);
    }

    public static synchronized void markPause(int id) {
        StartupSample s = sTimers.get(id);
        if (s != null && s.running && s.pausedAt == 0) {
            s.pausedAt = SystemClock.elapsedRealtime();
        }
    }

    public static synchronized void markResume(int id) {
        StartupSample s = sTimers.get(id);
        if (s != null && s.pausedAt > 0) {
            s.pausedTotal += SystemClock.elapsedRealtime() - s.pausedAt;
            s.pausedAt = 0;
        }
    }

    /** Ends step id if it runs, then returns a copy of all samples so far. */
    public static synchronized SparseArrayCompat<StartupSample> getSamples(int id) {
        end(id);
        return sSamples.clone();
    }

    /** The samples as message payload once step id ends. */
    public static Object getTimeout(int id) {
        return getSamples(id);
    }
}
