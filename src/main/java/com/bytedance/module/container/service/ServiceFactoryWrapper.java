package com.bytedance.module.container.service;

import com.bytedance.module.container.entry.ModuleEntry;

public class ServiceFactoryWrapper<T> implements ServiceFactory<T> {
    private final ModuleEntry<T> mEntry;

    public ServiceFactoryWrapper(ModuleEntry<T> entry) {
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
