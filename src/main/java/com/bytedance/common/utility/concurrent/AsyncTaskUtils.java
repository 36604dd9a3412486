package com.bytedance.common.utility.concurrent;

import android.os.AsyncTask;

/** Runs AsyncTasks on the shared pool, so they don't queue behind each other. */
public class AsyncTaskUtils {

    @SafeVarargs
    public static <P, Q, R> void executeAsyncTask(AsyncTask<P, Q, R> task, P... params) {
        if (task != null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }

    @SafeVarargs
    public static <P, Q, R> void executeTask(AsyncTask<P, Q, R> task, P... params) {
        executeAsyncTask(task, params);
    }

    @SafeVarargs
    public static <P, Q, R> void execute(AsyncTask<P, Q, R> task, P... params) {
        executeAsyncTask(task, params);
    }
}
