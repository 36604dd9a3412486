package com.bytedance.common.utility.task;

import com.bytedance.common.utility.concurrent.BackgroundTask;

public class NamedTask extends BackgroundTask {

    public NamedTask() {
    }

    public NamedTask(String name) {
        super(name);
    }

    public NamedTask(Runnable runnable, String name, boolean urgent) {
        super(runnable, name, urgent);
    }
}
