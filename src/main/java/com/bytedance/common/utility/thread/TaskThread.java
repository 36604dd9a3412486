/*
 * Subclasses the concurrent BackgroundTask, only forwarding the runnable, name and urgent flag to
 * its constructor.
 */
package com.bytedance.common.utility.thread;

import com.bytedance.common.utility.concurrent.BackgroundTask;

public class TaskThread extends BackgroundTask {

    public TaskThread(Runnable runnable, String name, boolean urgent) {
        super(runnable, name, urgent);
    }
}
