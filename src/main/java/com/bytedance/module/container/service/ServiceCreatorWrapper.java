/*
 * Adapts a ModuleEntry to the ServiceCreator interface: create passes its arguments to the
 * inherited newEntry, and getServiceClass returns the inherited entryType.
 */
package com.bytedance.module.container.service;

import com.bytedance.module.container.entry.EntryWrapper;
import com.bytedance.module.container.entry.ModuleEntry;

public class ServiceCreatorWrapper<T> extends EntryWrapper<T> implements ServiceCreator<T> {
    public ServiceCreatorWrapper(ModuleEntry<T> entry) {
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
