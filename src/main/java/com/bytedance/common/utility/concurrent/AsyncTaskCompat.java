/*
 * Starts an AsyncTask on the shared thread pool by way of AsyncTaskUtils; a null task is ignored.
 */
package com.bytedance.common.utility.concurrent;

import android.os.AsyncTask;

public class AsyncTaskCompat {

    @SafeVarargs
    public static <P, Q, R> void executeParallel(AsyncTask<P, Q, R> task, P... params) {
        AsyncTaskUtils.executeAsyncTask(task, params);
    }
}
