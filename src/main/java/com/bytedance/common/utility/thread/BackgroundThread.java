package com.bytedance.common.utility.thread;

import com.bytedance.common.utility.concurrent.BackgroundTask;

public class BackgroundThread extends BackgroundTask {

    public BackgroundThread() {
    }

    public BackgroundThread(String name) {
        super(name);
    }

    public BackgroundThread(Runnable runnable, String name, boolean urgent) {
        super(runnable, name, urgent);
    }
}
