package com.bytedance.module.container.provider;

import com.bytedance.module.container.entry.ModuleEntry;

/** Builds the wrapped service once and keeps it. */
public class SingletonServiceProvider<T> implements ServiceProvider<T> {
    private final ModuleEntry<T> mEntry;
    private T mInstance;

    public SingletonServiceProvider(ModuleEntry<T> entry) {
        mEntry = entry;
    }

    @Override
    public synchronized T createService(Object... args) {
        if (mInstance == null) {
            mInstance = mEntry.newEntry(args);
        }
        return mInstance;
    }

    @Override
    public Class<T> getServiceClass() {
        return mEntry.entryType();
    }
}
