/*
 * Adapts a ModuleEntry to ModuleProvider: getModuleClass and provide call the wrapped entry's
 * entryType and newEntry. Each call builds afresh unless the wrapped entry caches on its own.
 */
package com.bytedance.module.container.provider;

import com.bytedance.module.container.entry.EntryWrapper;
import com.bytedance.module.container.entry.ModuleEntry;

public class FactoryModuleProvider<T> extends EntryWrapper<T> implements ModuleProvider<T> {
    public FactoryModuleProvider(ModuleEntry<T> entry) {
        super(entry);
    }

    @Override
    public Class<T> getModuleClass() {
        return entryType();
    }

    @Override
    public Object provide(Object... args) {
        return newEntry(args);
    }
}
