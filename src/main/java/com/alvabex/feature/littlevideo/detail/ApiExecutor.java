/*
 * Runs Callable tasks off the calling thread and returns each outcome through an Android Handler.
 * A lazily created shared instance owns the executor, and init chooses it. If init has not run by
 * the first execute, a cached thread pool is installed then. Each task is wrapped in a
 * CallableRunnable that carries the handler and the what code tagging the reply.
 */
package com.alvabex.feature.littlevideo.detail;

import android.os.Handler;

import com.bytedance.common.utility.concurrent.DefaultThreadFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ApiExecutor {

    private static final Executor defaultExecutor = new ScheduledThreadPoolExecutor(4);

    private Executor executor;

    private boolean initialized = false;

    public static ApiExecutor instance;

    public synchronized static ApiExecutor getInstance() {
        if (instance == null) {
            instance = new ApiExecutor();
        }
        return instance;
    }

    public static class Builder {
        private Executor executor;

        public Executor getExecutor() {
            return executor;
        }

        public Builder setExecutor(Executor executor) {
            // A null argument falls back to the shared pool of four core threads; if setExecutor
            // is never called, getExecutor returns null.
            this.executor = executor == null ? defaultExecutor : executor;
            return this;
        }
    }

    private static Runnable wrapTask(final Handler handler, final Callable callable, final int what) {
        return new CallableRunnable(handler, callable, what);
    }

    /**
     * A later call replaces the executor used by tasks submitted afterwards.
     */
    public void init(Builder builder) {
        this.executor = builder.getExecutor();
        this.initialized = true;
    }

    private static void ensureInitialized(ApiExecutor executor) {
        if (!executor.initialized) {
            executor.init(new Builder().setExecutor(Executors.newCachedThreadPool(new DefaultThreadFactory("litlle video api", true))));
        }
    }

    public void execute(Handler handler, Callable callable, int what) {
        ensureInitialized(this);
        this.executor.execute(wrapTask(handler, callable, what));
    }
}
