package com.bytedance.module.container.provider;

import com.bytedance.module.container.entry.ModuleEntry;

public class ServiceProviderWrapper<T> implements ServiceProvider<T> {
    private final ModuleEntry<T> mEntry;

    public ServiceProviderWrapper(ModuleEntry<T> entry) {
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
