package com.bytedance.module.container.provider;

import com.bytedance.module.container.entry.ModuleEntry;

public class FactoryModuleProvider<T> implements ModuleProvider<T> {
    private final ModuleEntry<T> mEntry;

    public FactoryModuleProvider(ModuleEntry<T> entry) {
        mEntry = entry;
    }

    @Override
    public Class<T> getModuleClass() {
        return mEntry.entryType();
    }

    @Override
    public Object provide(Object... args) {
        return mEntry.newEntry(args);
    }
}
