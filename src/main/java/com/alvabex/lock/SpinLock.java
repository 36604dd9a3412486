/*
 * Busy-waiting lock over one atomic flag: lock() retries a false-to-true compare-and-set, yielding
 * between tries, and unlock() clears it.
 */
package com.alvabex.lock;

import java.util.concurrent.atomic.AtomicBoolean;

public class SpinLock {
    private final AtomicBoolean locked = new AtomicBoolean(false);

    public void lock() {
        while (!locked.compareAndSet(false, true)) {
            Thread.yield();
        }
    }

    public void unlock() {
        locked.set(false);
    }
}
