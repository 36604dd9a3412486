/*
 * Adapts a ModuleEntry to ServiceProvider by overriding createService. This breaks the mutual
 * default with create, so create also reaches the wrapped entry's newEntry.
 */
package com.bytedance.module.container.provider;

import com.bytedance.module.container.entry.EntryWrapper;
import com.bytedance.module.container.entry.ModuleEntry;

public class ServiceProviderWrapper<T> extends EntryWrapper<T> implements ServiceProvider<T> {
    public ServiceProviderWrapper(ModuleEntry<T> entry) {
        super(entry);
    }

    @Override
    public T createService(Object... args) {
        return newEntry(args);
    }

    @Override
    public Class<T> getServiceClass() {
        return entryType();
    }
}
