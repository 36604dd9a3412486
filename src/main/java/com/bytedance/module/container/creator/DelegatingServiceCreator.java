package com.bytedance.module.container.creator;

import com.bytedance.module.container.entry.EntryWrapper;
import com.bytedance.module.container.entry.ModuleEntry;

/** Builds a new module from the wrapped factory on each call. */
public class DelegatingServiceCreator<T> extends EntryWrapper<T> implements ServiceCreator<T> {
    public DelegatingServiceCreator(ModuleEntry<T> entry) {
        super(entry);
    }

    @Override
    public Object create(Object... args) {
        return newEntry(args);
    }

    @Override
    public Class<T> getServiceClass() {
        return entryType();
    }
}
