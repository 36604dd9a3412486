/*
 * Runs a subclass's run() off the caller's thread, naming the thread after the request while it
 * runs. start stamps a global sequence number. IMMEDIATE requests get a new thread. The others go
 * to a shared pool of four threads whose priority queue hands out higher priorities first and,
 * within one priority, lower sequence numbers first. A request canceled before its turn is
 * skipped, and LOW requests run at background thread priority.
 */
package com.bytedance.frameworks.baselib.network.dispatcher;

import android.os.Process;
import android.text.TextUtils;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Request run off the main thread. IMMEDIATE requests get a thread of their own; the others wait
 * in a shared pool, higher priority first and in order of start within a priority.
 */
public abstract class BaseRequest implements IRequest, Comparable<BaseRequest> {
    private static final AtomicLong sSequence = new AtomicLong();
    private static final AtomicInteger sThreadCount = new AtomicInteger();
    /**
     * The queue is unbounded, so the pool stays at four threads and never rejects work for lack of
     * room.
     */
    private static final ThreadPoolExecutor sPool = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "request-" + sThreadCount.incrementAndGet());
        }
    });

    static {
        // Lets idle threads end after 30 seconds.
        sPool.allowCoreThreadTimeOut(true);
    }

    private final String mName;
    private final Priority mPriority;
    private long mSequence;
    private volatile boolean mCanceled;

    protected BaseRequest(String name, Priority priority) {
        mName = TextUtils.isEmpty(name) ? getClass().getSimpleName() : name;
        mPriority = priority != null ? priority : Priority.NORMAL;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    @Override
    public int compareTo(BaseRequest other) {
        // Higher ordinal sorts first. For HIGH (2) against NORMAL (1) this gives 1 - 2 = -1, so
        // HIGH runs first.
        int byPriority = other.mPriority.ordinal() - mPriority.ordinal();
        // Within equal priority, the earlier start() comes first.
        return byPriority != 0 ? byPriority : Long.compare(mSequence, other.mSequence);
    }

    /** Queues the request; it runs once unless canceled first. */
    public void start() {
        mSequence = sSequence.incrementAndGet();
        if (mPriority == Priority.IMMEDIATE) {
            // IMMEDIATE bypasses the pool and its queue entirely.
            new Thread(new Runner(this), mName).start();
        } else {
            sPool.execute(new Runner(this));
        }
    }

    /**
     * The pool's PriorityBlockingQueue orders these wrappers, which compare through their
     * requests.
     */
    private static final class Runner implements Runnable, Comparable<Runner> {
        final BaseRequest request;

        Runner(BaseRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            // A cancel only takes effect if it comes before the run begins.
            if (request.isCanceled()) {
                return;
            }
            if (request.mPriority == Priority.LOW) {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            }
            String old = Thread.currentThread().getName();
            Thread.currentThread().setName(request.mName);
            try {
                request.run();
            } finally {
                Thread.currentThread().setName(old);
                // Pool threads are reused, so priority is reset even after non-LOW requests.
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            }
        }

        @Override
        public int compareTo(Runner other) {
            return request.compareTo(other.request);
        }
    }
}
