/*
 * Makes threads for an executor and numbers them from 1 in creation order; the AtomicInteger keeps
 * the numbers unique when several threads ask at once.
 */
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names threads "prefix-N"; daemon threads don't keep the process alive. */
public class DefaultThreadFactory implements ThreadFactory {
    private final String mPrefix;
    private final boolean mDaemon;
    private final AtomicInteger mCount = new AtomicInteger(1);

    public DefaultThreadFactory(String prefix, boolean daemon) {
        mPrefix = prefix;
        mDaemon = daemon;
    }

    @Override
    public Thread newThread(Runnable r) {
        // With prefix "io", the first two threads are named io-1 and io-2.
        Thread t = new Thread(r, mPrefix + "-" + mCount.getAndIncrement());
        t.setDaemon(mDaemon);
        return t;
    }
}
