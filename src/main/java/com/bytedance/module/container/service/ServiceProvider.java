package com.bytedance.module.container.service;

import com.bytedance.module.container.entry.ModuleEntry;

public class ServiceProvider<T> implements ServiceFactory<T> {
    private final ModuleEntry<T> mEntry;

    public ServiceProvider(ModuleEntry<T> entry) {
        mEntry = entry;
    }

    @Override
    public T createService(Object... args) {
        return mEntry.newEntry(args);
    }

    @Override
    public Class<T> getServiceClass() {
        return mEntry.entryType();
    }
}
