/*
 * Runs a task's doInBackground off the calling thread and hands progress and the result back to
 * the main looper. execute2 checks and advances the status, calls onPreExecute on the caller's
 * thread, stores the params in the worker and submits the future to the shared static executor.
 * That executor keeps one priority queue for API-type runnables and one for all others, and
 * dispatches from a queue only when no item of that kind is marked active. Results and progress
 * travel as TaskPayload messages to one lazily built main-thread handler, where what 1 ends in
 * finish and what 2 in onProgressUpdate.
 */
package com.bytedance.frameworks.core.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask<Params, Progress, Result> {
   
    
    private static final BlockingQueue<Runnable> workQueue = new PriorityBlockingQueue();
    public static final Executor SERIAL_EXECUTOR = new AsyncTask.PriorityExecutor();
    /**
     * Volatile and set to SERIAL_EXECUTOR by the static initializer, so every executeInternal call
     * submits to the same PriorityExecutor.
     */
    private static volatile Executor sDefaultExecutor;
    private static AsyncTask.MainThreadHandler handler;
    private volatile AsyncTask.Status status;
    private final AtomicBoolean cancelled;
    final AtomicBoolean ignoreResult;
    private final AsyncTask.WorkerCallable<Params, Result> worker;
    private final PriorityTask<Result> future;

    // Static accessors for the private result methods
    static Object access$5800(AsyncTask task, Object result) {
        return task.postResult(result);
    }

    /**
     * Unlike access$5800, this path drops the result when ignoreResult is set.
     */
    static void access$6900(AsyncTask task, Object result) {
        task.deliverResult(result);
    }

    /**
     * Holding the class lock makes concurrent first callers share a single handler, and binding it
     * to the main looper makes finish and onProgressUpdate run on the main thread.
     */
    private static Handler getHandler() {
        synchronized(AsyncTask.class) {
            if(handler == null) {
                handler = new AsyncTask.MainThreadHandler();
            }

            return handler;
        }
    }

    /**
     * When ignoreResult is true no message is posted, so neither onPostExecute nor onCancelled
     * runs and the status stays RUNNING.
     */
    private void deliverResult(Result data) {
        if(!this.ignoreResult.get()) {
            this.postResult(data);
        }

    }

    /**
     * The result is wrapped in a one-element array because handleMessage reads it back as data[0];
     * the value is returned unchanged so the caller can pass it on.
     */
    private Result postResult(Result data) {
        getHandler().obtainMessage(1, new AsyncTask.TaskPayload(this, new Object[]{data})).sendToTarget();
        return data;
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        this.onCancelledNoResult();
    }

    protected void onCancelledNoResult() {
    }

    protected abstract Result doInBackground(Params... params);

    public final boolean isCancelled() {
        return this.cancelled.get();
    }

    public final AsyncTask<Params, Progress, Result> execute2(Params... params) {
        return this.executeInternal(params);
    }

    /**
     * A task runs once: a second call while RUNNING or after FINISHED throws. Params must be
     * stored on the worker before the future is submitted, or the worker could start with none.
     */
    private final AsyncTask<Params, Progress, Result> executeInternal(Params... params) {
        if(this.status != AsyncTask.Status.PENDING) {
            switch(this.status) {
            case RUNNING:
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            case FINISHED:
                throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            default:
                break;
            }
        }

        this.status = AsyncTask.Status.RUNNING;
        this.onPreExecute();
        this.worker.params = params;
        sDefaultExecutor.execute(this.future);
        return this;
    }

    /**
     * Progress sent after cancellation is dropped here, before any message is built.
     */
    protected final void publishProgress(Progress... values) {
        if(!this.isCancelled()) {
            getHandler().obtainMessage(2, new AsyncTask.TaskPayload(this, values)).sendToTarget();
        }

    }

    /**
     * Called on the main thread; the cancelled flag as read at delivery time picks onCancelled
     * over onPostExecute, and FINISHED is set only after that callback returns.
     */
    private void finish(Result result) {
        if(this.isCancelled()) {
            this.onCancelled(result);
        } else {
            this.onPostExecute(result);
        }

        this.status = AsyncTask.Status.FINISHED;
    }

    static {
        sDefaultExecutor = SERIAL_EXECUTOR;
    }
    
    public AsyncTask() {
      this.status = AsyncTask.Status.PENDING;
      this.cancelled = new AtomicBoolean();
      this.ignoreResult = new AtomicBoolean();
      this.worker = new WorkerTask(this);
      this.future = new FutureTaskImpl(this, this.worker, TTPriority.Priority.NORMAL, TTPriority.ThreadType.DEFAULT);
    }
    

    private static class MainThreadHandler extends Handler {
        public MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            AsyncTask.TaskPayload result = (AsyncTask.TaskPayload)msg.obj;
            // The codes match postResult (1) and publishProgress (2); any other code is ignored.
            switch(msg.what) {
            case 1:
                result.task.finish(result.data[0]);
                break;
            case 2:
                result.task.onProgressUpdate(result.data);
            default:
            }
        }
    }

    private static class TaskPayload<Data> {
        final AsyncTask task;
        final Data[] data;

        TaskPayload(AsyncTask task1, Data... data1) {
            this.task = task1;
            this.data = data1;
        }
    }

    static class PriorityExecutor implements Executor {
        final PriorityBlockingQueue<PriorityItem> queue = new PriorityBlockingQueue<>();
        final PriorityBlockingQueue<PriorityItem> apiQueue = new PriorityBlockingQueue<>();
        PriorityItem activeTask;
        PriorityItem activeApiTask;

        /**
         * Anything not of API type, null included, uses the default queue. The active slot takes
         * the poll result, so an empty queue leaves it null and lets the next execute start work
         * again.
         */
        protected synchronized void scheduleNext(TTPriority.ThreadType threadType) {
            if (threadType != null && threadType.getValue() == TTPriority.ThreadType.API.getValue()) {
                if ((this.activeApiTask = this.apiQueue.poll()) != null) {
                    ThreadDispatcher.getInstance().executeApi(this.activeApiTask);
                }
            } else if ((this.activeTask = this.queue.poll()) != null) {
                ThreadDispatcher.getInstance().executeDefault(this.activeTask);
            }

        }

        @Override
        public synchronized void execute(Runnable runnable) {
            TTPriority.Priority priority = TTPriority.Priority.NORMAL;
            TTPriority.ThreadType threadType = TTPriority.ThreadType.DEFAULT;
            // Runnables that are not PriorityTask instances fall back to NORMAL priority on the
            // default queue.
            if (runnable != null && runnable instanceof PriorityTask) {
                priority = ((PriorityTask)runnable).getPriority();
                threadType = ((PriorityTask)runnable).getThreadType();
            }

            if (threadType != null && threadType.getValue() == TTPriority.ThreadType.API.getValue()) {
                this.apiQueue.offer(new ApiQueueItem(this, priority, runnable));
                if (this.activeApiTask == null) {
                    this.scheduleNext(TTPriority.ThreadType.API);
                }
            } else {
                this.queue.offer(new DefaultQueueItem(this, priority, runnable));
                if (this.activeTask == null) {
                    this.scheduleNext(TTPriority.ThreadType.DEFAULT);
                }
            }

        }
    }
    public static enum Status {
        PENDING,
        RUNNING,
        FINISHED;

        private Status() {
        }
    }
    /**
     * The params field is filled by executeInternal just before the future is handed to the
     * executor.
     */
    abstract static class WorkerCallable<Params, Result> implements Callable<Result> {

        Params[] params;

        WorkerCallable() {
        }
    }
}
