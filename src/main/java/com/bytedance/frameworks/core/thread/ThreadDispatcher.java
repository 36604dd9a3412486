/*
 * Eagerly created singleton holding two cached thread pools; executeApi and executeDefault hand a
 * runnable straight to the matching pool and keep no queue of their own.
 */
package com.bytedance.frameworks.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs queued items on two worker pools, one for API requests and one for the rest. */
final class ThreadDispatcher {
    private static final ThreadDispatcher INSTANCE = new ThreadDispatcher();

    /**
     * Cached pools start threads on demand and reuse idle ones, so the work running at once in a
     * lane has no cap.
     */
    private final ExecutorService apiExecutor = Executors.newCachedThreadPool(new NamedFactory("tt-api-thread-"));
    private final ExecutorService defaultExecutor = Executors.newCachedThreadPool(new NamedFactory("tt-default-thread-"));

    private ThreadDispatcher() {
    }

    static ThreadDispatcher getInstance() {
        return INSTANCE;
    }

    void executeApi(Runnable runnable) {
        apiExecutor.execute(runnable);
    }

    void executeDefault(Runnable runnable) {
        defaultExecutor.execute(runnable);
    }

    private static final class NamedFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // incrementAndGet starts at 1, so threads are named "tt-api-thread-1",
            // "tt-api-thread-2" and so on.
            return new Thread(r, prefix + count.incrementAndGet());
        }
    }
}
