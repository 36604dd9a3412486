package com.ss.android.account.share.task;

/**
 * Work that AsyncLoader runs off the main thread.
 */
public interface TaskSupplier<T> {
    T supply();
}
