/*
 * Factory for the worker-thread scheduler. It creates one shared pool on first use and hands out
 * NewThreadScheduler instances that submit work to that pool.
 */
package com.alvabex.lightrx;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Schedulers {

    public static ExecutorService executor;

    public static Scheduler newThread() {
        return newThreadNamed("light_rx_newThread: ");
    }

    public static Scheduler newThreadNamed(String name) {
        // The pool is created only once; later calls with a different name reuse it, so its thread
        // factory keeps the first name it was given.
        if (executor == null) {
            // Core size 1, no practical maximum and a SynchronousQueue: each task goes to an idle
            // thread or starts a new one, and idle threads beyond the core thread end after 10
            // seconds.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 10, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new NamedThreadFactory(name));
            Schedulers.executor = executor;
        }
        return new NewThreadScheduler(name);
    }
}
