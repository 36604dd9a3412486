package com.bytedance.frameworks.plugin.proxy;

/** Installs the service proxies plugin code needs, once per process. */
public final class ProxyFactory {
    private static final ProxyFactory sInstance = new ProxyFactory();
    private boolean mInstalled;

    public static ProxyFactory getInstance() {
        return sInstance;
    }

    public synchronized void installProxy() {
        if (!mInstalled) {
            mInstalled = true;
            new IInputMethodManagerProxy().onInstall();
        }
    }
}
