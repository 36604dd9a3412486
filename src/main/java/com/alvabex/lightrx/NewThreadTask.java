/*
 * Runnable submitted to the pool. It renames the running worker after the scheduler's prefix and
 * then invokes the action.
 */
package com.alvabex.lightrx;

import com.alvabex.lightrx.action.Action0;

class NewThreadTask implements Runnable {

    final NewThreadScheduler scheduler;
    final Action0 action;

    NewThreadTask(NewThreadScheduler scheduler, Action0 action) {
        this.scheduler = scheduler;
        this.action = action;
    }

    @Override
    public void run() {
        // Replaces the name given by NamedThreadFactory, so a reused pool thread carries the name
        // of the last scheduler that ran on it.
        Thread.currentThread().setName("light_rx_newThread: " + scheduler.prefix);
        action.call();
    }
}
