package com.bytedance.frameworks.plugin.hook;

/** A change to the framework's internals, installed once by HookFactory. */
public abstract class Hook {
    public abstract void onHook();
}
