/*
 * Adapts a ModuleEntry to ServiceCreator behind a SingletonEntry; create and getServiceType call
 * its newEntry and entryType. Once a build returns non-null, later calls get that same object and
 * their arguments go unused.
 */
package com.bytedance.module.container.provider;

import com.bytedance.module.container.entry.EntryWrapper;
import com.bytedance.module.container.entry.ModuleEntry;
import com.bytedance.module.container.entry.SingletonEntry;

/** Builds the wrapped service once and keeps it. */
public class CachedServiceCreator<T> extends EntryWrapper<T> implements ServiceCreator<T> {
    public CachedServiceCreator(ModuleEntry<T> entry) {
        super(new SingletonEntry<>(entry));
    }

    @Override
    public Object create(Object... params) {
        return newEntry(params);
    }

    @Override
    public Class<T> getServiceType() {
        return entryType();
    }
}
