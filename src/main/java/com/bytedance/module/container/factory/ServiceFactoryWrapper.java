package com.bytedance.module.container.factory;

import com.bytedance.module.container.entry.ModuleEntry;

public class ServiceFactoryWrapper<T> implements ServiceFactory<T> {
    private final ModuleEntry<T> mEntry;

    public ServiceFactoryWrapper(ModuleEntry<T> entry) {
        mEntry = entry;
    }

    @Override
    public T create(Object... params) {
        return mEntry.newEntry(params);
    }

    @Override
    public Class<T> getType() {
        return mEntry.entryType();
    }
}
