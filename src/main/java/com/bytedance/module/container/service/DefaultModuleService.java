package com.bytedance.module.container.service;

import com.bytedance.module.container.entry.ModuleEntry;

public class DefaultModuleService<T> implements ModuleService<T> {
    private final ModuleEntry<T> mEntry;

    public DefaultModuleService(ModuleEntry<T> entry) {
        mEntry = entry;
    }

    @Override
    public Class<T> entryType() {
        return mEntry.entryType();
    }

    @Override
    public T newEntry(Object... args) {
        return mEntry.newEntry(args);
    }
}
