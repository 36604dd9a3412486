/*
 * Reuses the concurrent BackgroundTask under this package, forwarding the runnable, name and
 * urgent flag unchanged to its constructor.
 */
package com.bytedance.common.utility.thread;

public class BackgroundTask extends com.bytedance.common.utility.concurrent.BackgroundTask {

    public BackgroundTask() {
    }

    public BackgroundTask(Runnable runnable, String name, boolean urgent) {
        super(runnable, name, urgent);
    }
}
