package com.bytedance.common.utility.concurrent;

import android.os.Process;
import android.text.TextUtils;

/**
 * A named piece of background work: either override run() or hand in a Runnable. start() (or
 * execute()) runs it once on a new thread named after the task; a task that is not marked
 * urgent runs at background priority.
 */
public class BackgroundTask implements Runnable {
    private final Runnable mRunnable;
    private final String mName;
    private final boolean mUrgent;

    public BackgroundTask() {
        this(null, null, false);
    }

    public BackgroundTask(String name) {
        this(null, name, false);
    }

    public BackgroundTask(Runnable runnable, String name, boolean urgent) {
        mRunnable = runnable;
        mName = TextUtils.isEmpty(name) ? getClass().getSimpleName() : name;
        mUrgent = urgent;
    }

    @Override
    public void run() {
        if (mRunnable != null) {
            mRunnable.run();
        }
    }

    public void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!mUrgent) {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                }
                BackgroundTask.this.run();
            }
        }, mName);
        thread.start();
    }

    public void execute() {
        start();
    }
}
