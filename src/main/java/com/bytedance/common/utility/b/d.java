package com.bytedance.common.utility.b;

import com.bytedance.common.utility.concurrent.BackgroundTask;

public class d extends BackgroundTask {

    public d() {
    }

    public d(String name) {
        super(name);
    }

    public d(Runnable runnable, String name, boolean urgent) {
        super(runnable, name, urgent);
    }

    public void a() {
        start();
    }
}
