package com.bytedance.common.utility.thread;

import com.bytedance.common.utility.concurrent.BackgroundTask;

public class NamedThread extends BackgroundTask {

    public NamedThread() {
    }

    public NamedThread(String name) {
        super(name);
    }

    public NamedThread(Runnable runnable, String name, boolean urgent) {
        super(runnable, name, urgent);
    }
}
