package com.bytedance.module.container.service;

import com.bytedance.module.container.entry.ModuleEntry;

/** Builds the wrapped service once and keeps it. */
public class SingletonServiceFactory<T> implements ServiceFactory<T> {
    private final ModuleEntry<T> mEntry;
    private T mInstance;

    public SingletonServiceFactory(ModuleEntry<T> entry) {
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
