/*
 * Adapts a ModuleEntry to ServiceFactory: create and getType call the wrapped entry's newEntry and
 * entryType. EntryWrapper's class methods take precedence over the interface defaults, so no call
 * loop forms.
 */
package com.bytedance.module.container.factory;

import com.bytedance.module.container.entry.EntryWrapper;
import com.bytedance.module.container.entry.ModuleEntry;

public class ServiceFactoryWrapper<T> extends EntryWrapper<T> implements ServiceFactory<T> {
    public ServiceFactoryWrapper(ModuleEntry<T> entry) {
        super(entry);
    }

    @Override
    public T create(Object... params) {
        return newEntry(params);
    }

    @Override
    public Class<T> getType() {
        return entryType();
    }
}
