/*
 * Thread factory for the Schedulers pool that names each new thread with the given prefix followed
 * by that thread's id.
 */
package com.alvabex.lightrx;

import java.util.concurrent.ThreadFactory;

final class NamedThreadFactory implements ThreadFactory {

    final String prefix;

    NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName(prefix + thread.getId());
        return thread;
    }
}
