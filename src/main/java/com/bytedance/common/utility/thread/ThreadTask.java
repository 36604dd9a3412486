package com.bytedance.common.utility.thread;

import com.bytedance.common.utility.concurrent.BackgroundTask;

public class ThreadTask extends BackgroundTask {

    public ThreadTask() {
    }

    public ThreadTask(String name) {
        super(name);
    }

    public ThreadTask(Runnable runnable, String name, boolean urgent) {
        super(runnable, name, urgent);
    }
}
