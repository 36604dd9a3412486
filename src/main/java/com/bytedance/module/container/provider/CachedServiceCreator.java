package com.bytedance.module.container.provider;

import com.bytedance.module.container.entry.ModuleEntry;

/** Builds the wrapped service once and keeps it. */
public class CachedServiceCreator<T> implements ServiceCreator<T> {
    private final ModuleEntry<T> mEntry;
    private T mInstance;

    public CachedServiceCreator(ModuleEntry<T> entry) {
        mEntry = entry;
    }

    @Override
    public synchronized Object create(Object... params) {
        if (mInstance == null) {
            mInstance = mEntry.newEntry(params);
        }
        return mInstance;
    }

    @Override
    public Class<T> getServiceType() {
        return mEntry.entryType();
    }
}
