package com.bytedance.module.container.service;

import com.bytedance.module.container.entry.ModuleEntry;

public class ServiceCreatorWrapper<T> implements ServiceCreator<T> {
    private final ModuleEntry<T> mEntry;

    public ServiceCreatorWrapper(ModuleEntry<T> entry) {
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
