/*
 * Executes tasks on a private pool of at most four named threads fed by an unbounded FIFO queue.
 * Tasks start in submission order as threads free up, and submissions are not rejected for lack of
 * room.
 */
package com.bytedance.frameworks.baselib.network.http.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs network work on up to four threads that end when idle. */
public class DefaultExecutor implements Executor {
    private final ThreadPoolExecutor mPool;

    public DefaultExecutor() {
        final AtomicInteger count = new AtomicInteger();
        mPool = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "net-executor-" + count.incrementAndGet());
                    }
                });
        // Even the four core threads end after 30 idle seconds, so an idle executor holds no
        // threads.
        mPool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable command) {
        mPool.execute(command);
    }
}
