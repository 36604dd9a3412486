/*
 * Maps getModuleClass and provide onto ModuleEntry. The provide result is cast to T unchecked, so
 * a wrongly typed object is not caught here.
 */
package com.bytedance.module.container.provider;

import com.bytedance.module.container.entry.ModuleEntry;

public interface ModuleProvider<T> extends ModuleEntry<T> {
    Class<T> getModuleClass();

    Object provide(Object... args);

    @Override
    default Class<T> entryType() {
        return getModuleClass();
    }

    @SuppressWarnings("unchecked")
    @Override
    default T newEntry(Object... args) {
        return (T) provide(args);
    }
}
