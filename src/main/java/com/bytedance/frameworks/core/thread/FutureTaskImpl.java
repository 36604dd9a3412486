/*
 * FutureTask subclass whose done() hands the worker's outcome to the owning AsyncTask through
 * AsyncTask.access$6900; a failure in doInBackground comes back as a RuntimeException.
 */
package com.bytedance.frameworks.core.thread;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/** The task's future: a task cancelled before its worker ran still gets its result (null) posted. */
class FutureTaskImpl<Result> extends PriorityTask<Result> {
    final AsyncTask<?, ?, Result> task;

    FutureTaskImpl(AsyncTask<?, ?, Result> task, AsyncTask.WorkerCallable<?, Result> worker,
                   TTPriority.Priority priority, TTPriority.ThreadType threadType) {
        super(worker, priority, threadType);
        this.task = task;
    }

    /**
     * FutureTask calls done() once the task completes, fails or is cancelled, so get() returns at
     * once here.
     */
    @Override
    protected void done() {
        try {
            AsyncTask.access$6900(task, get());
        } catch (InterruptedException e) {
            // Catching the exception cleared the interrupt flag, so it is set again.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            AsyncTask.access$6900(task, null);
        }
    }
}
