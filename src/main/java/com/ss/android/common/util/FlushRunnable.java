/*
 * Task that flushes its queue immediately when it runs.
 */
package com.ss.android.common.util;

final class FlushRunnable
    implements Runnable
{

    final DelayedTaskQueue queue;

    FlushRunnable(DelayedTaskQueue delayedtaskqueue)
    {
        queue = delayedtaskqueue;
    }

    public final void run()
    {
        queue.flushTasks(0L);
    }
}
