package com.bytedance.frameworks.plugin.hook;

/** A change made to the framework at start-up so that plugin components can run. */
public abstract class Hook {
    public abstract void onHook();
}
