/*
 * Wraps a runnable for a lane's ordered queue: compareTo sorts by priority, then by order of
 * creation, and run() tells the executor to schedule the lane's next item whether or not the
 * runnable throws.
 */
package com.bytedance.frameworks.core.thread;

import java.util.concurrent.atomic.AtomicLong;

/** A queued runnable: higher priority first, then first come first served. */
abstract class PriorityItem implements Runnable, Comparable<PriorityItem> {
    /**
     * Shared by every item, so the order of creation holds across both lanes.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    final AsyncTask.PriorityExecutor executor;
    final TTPriority.Priority priority;
    final Runnable runnable;
    private final TTPriority.ThreadType lane;
    private final long sequence = SEQUENCE.getAndIncrement();

    PriorityItem(AsyncTask.PriorityExecutor executor, TTPriority.Priority priority, Runnable runnable,
                 TTPriority.ThreadType lane) {
        this.executor = executor;
        this.priority = priority != null ? priority : TTPriority.Priority.NORMAL;
        this.runnable = runnable;
        this.lane = lane;
    }

    /** Runs the item; when it ends, the lane's next item is dispatched. */
    @Override
    public void run() {
        try {
            if (runnable != null) {
                runnable.run();
            }
        } finally {
            executor.scheduleNext(lane);
        }
    }

    @Override
    public int compareTo(PriorityItem other) {
        // A higher ordinal sorts first; with equal priority, sequences 5 and 7 compare as -1, so
        // the earlier item runs first.
        int byPriority = other.priority.ordinal() - priority.ordinal();
        return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
    }
}
