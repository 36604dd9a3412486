package com.bytedance.module.container.creator;

import com.bytedance.module.container.entry.ModuleEntry;

/** Builds the wrapped module once and hands out that instance. */
public class SingletonCreator<T> implements ServiceCreator<T> {
    private final ModuleEntry<T> mEntry;
    private T mInstance;

    public SingletonCreator(ModuleEntry<T> entry) {
        mEntry = entry;
    }

    @Override
    public synchronized Object create(Object... args) {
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
