/*
 * Jobs enter through loadData or enqueue under the queue's monitor, which also guards paused and
 * stopped. Workers are created on the first job, up to threadCount, and each loops waiting on that
 * monitor. A worker runs doInBackground outside the lock, then posts onLoaded to the main looper,
 * where stopped is checked again. The callback's default methods chain into one another, so an
 * implementation overrides whichever name it uses.
 */
package com.ss.android.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs keyed background jobs on a few worker threads and hands each result back on the main
 * thread. A job waits in a queue of at most maxQueue jobs (the oldest is dropped); a job for a
 * key that waits already replaces it. LIFO loaders run the newest job first.
 */
public class TaskLoader<K, T, E, V, R> {

    /** The work of a loader; each role has the names that the callbacks use. */
    public interface TaskCallback<K, T, E, V, R> {
        /**
         * The defaults hand down from doInBackground to fetchImage to loadContent; with none
         * overridden, the result is null.
         */
        default R doInBackground(K key, T param, E extra) {
            return fetchImage(key, param, extra);
        }

        default R fetchImage(K key, T param, E extra) {
            return loadContent(key, param, extra);
        }

        default R loadContent(K key, T param, E extra) {
            return null;
        }

        /**
         * Delivery passes onLoaded, onPostExecute, onFetchFinished and onLoadComplete in turn; an
         * override ends the chain at that name.
         */
        default void onLoaded(K key, T param, E extra, V extra2, R result) {
            onPostExecute(key, param, extra, extra2, result);
        }

        default void onPostExecute(K key, T param, E extra, V extra2, R result) {
            onFetchFinished(key, param, extra, extra2, result);
        }

        default void onFetchFinished(K key, T param, E extra, V extra2, R result) {
            onLoadComplete(key, param, extra, extra2, result);
        }

        default void onLoadComplete(K key, T param, E extra, V extra2, R result) {
        }
    }

    private class Job {
        final K key;
        final T param;
        final E extra;
        final V extra2;

        Job(K key, T param, E extra, V extra2) {
            this.key = key;
            this.param = param;
            this.extra = extra;
            this.extra2 = extra2;
        }
    }

    private final int maxQueue;
    private final int threadCount;
    private final boolean lifo;
    private final TaskCallback<K, T, E, V, R> callback;
    private final LinkedList<Job> queue = new LinkedList<Job>();
    private final List<Thread> workers = new ArrayList<Thread>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean paused;
    private boolean stopped;

    public TaskLoader(TaskCallback<K, T, E, V, R> callback) {
        this(16, 2, callback);
    }

    public TaskLoader(int maxQueue, int threadCount, TaskCallback<K, T, E, V, R> callback) {
        this(maxQueue, threadCount, callback, false);
    }

    public TaskLoader(int maxQueue, int threadCount, TaskCallback<K, T, E, V, R> callback, boolean lifo) {
        // Both are raised to at least 1, so a size of zero or less still gives one queued job and
        // one worker.
        this.maxQueue = Math.max(1, maxQueue);
        this.threadCount = Math.max(1, threadCount);
        this.callback = callback;
        this.lifo = lifo;
    }

    public void loadData(K key, T param, E extra, V extra2) {
        synchronized (queue) {
            if (stopped) {
                return;
            }
            // Drops any waiting job with an equal key (null matches null), so only the latest
            // arguments run; a job already taken by a worker still runs and delivers.
            for (Iterator<Job> it = queue.iterator(); it.hasNext(); ) {
                Job job = it.next();
                if (key == null ? job.key == null : key.equals(job.key)) {
                    it.remove();
                }
            }
            queue.addLast(new Job(key, param, extra, extra2));
            // Example: maxQueue 2 holding A, B; adding C gives A, B, C, then A is dropped, leaving
            // B, C. This is the same for LIFO loaders.
            while (queue.size() > maxQueue) {
                queue.removeFirst();
            }
            // Runs under the lock, so two callers cannot both grow the workers list.
            startWorkers();
            queue.notifyAll();
        }
    }

    public void enqueue(K key, T param, E extra, V extra2) {
        loadData(key, param, extra, extra2);
    }

    /** Holds the waiting jobs until resume; running jobs finish. */
    public void pause() {
        synchronized (queue) {
            paused = true;
        }
    }

    public void resume() {
        synchronized (queue) {
            paused = false;
            queue.notifyAll();
        }
    }

    public void clearQueue() {
        synchronized (queue) {
            queue.clear();
        }
    }

    /** Drops the waiting jobs and ends the workers; results of running jobs are not delivered. */
    public void stop() {
        synchronized (queue) {
            stopped = true;
            queue.clear();
            queue.notifyAll();
        }
    }

    private void startWorkers() {
        while (workers.size() < threadCount) {
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    work();
                }
            }, "TaskLoader-" + workers.size());
            // Daemon threads, so idle workers waiting here do not keep the JVM alive.
            worker.setDaemon(true);
            workers.add(worker);
            worker.start();
        }
    }

    private void work() {
        while (true) {
            final Job job;
            synchronized (queue) {
                // Waits while paused or empty. stop wakes every worker through notifyAll, and the
                // check below ends the loop. An interrupt ends this worker, and startWorkers does
                // not start another, because the list still counts it.
                while (!stopped && (paused || queue.isEmpty())) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (stopped) {
                    return;
                }
                // FIFO takes the oldest job from the head; LIFO takes the newest from the tail.
                job = lifo ? queue.removeLast() : queue.removeFirst();
            }
            R result = null;
            try {
                result = callback.doInBackground(job.key, job.param, job.extra);
            } catch (Throwable t) {
                // A failed job delivers a null result.
            }
            final R delivered = result;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean deliver;
                    // Checked again on the main thread, so a stop made after the job finished
                    // still suppresses its delivery.
                    synchronized (queue) {
                        deliver = !stopped;
                    }
                    if (deliver) {
                        callback.onLoaded(job.key, job.param, job.extra, job.extra2, delivered);
                    }
                }
            });
        }
    }
}
