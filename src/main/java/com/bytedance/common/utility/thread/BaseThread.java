package com.bytedance.common.utility.thread;

import com.bytedance.common.utility.concurrent.BackgroundTask;

public class BaseThread extends BackgroundTask {

    public BaseThread() {
    }

    public BaseThread(String name) {
        super(name);
    }

    public BaseThread(Runnable runnable, String name, boolean urgent) {
        super(runnable, name, urgent);
    }
}
