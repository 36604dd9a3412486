package com.bytedance.module.container.creator;

import com.bytedance.module.container.entry.ModuleEntry;

/** Builds a new module from the wrapped factory on each call. */
public class DelegatingServiceCreator<T> implements ServiceCreator<T> {
    private final ModuleEntry<T> mEntry;

    public DelegatingServiceCreator(ModuleEntry<T> entry) {
        mEntry = entry;
    }

    @Override
    public Object create(Object... args) {
        return mEntry.newEntry(args);
    }

    @Override
    public Class<T> getServiceClass() {
        return mEntry.entryType();
    }
}
