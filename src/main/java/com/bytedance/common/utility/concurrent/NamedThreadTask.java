package com.bytedance.common.utility.concurrent;

public class NamedThreadTask extends BackgroundTask {

    public NamedThreadTask() {
    }

    public NamedThreadTask(String name) {
        super(name);
    }

    public NamedThreadTask(Runnable runnable, String name, boolean urgent) {
        super(runnable, name, urgent);
    }
}
