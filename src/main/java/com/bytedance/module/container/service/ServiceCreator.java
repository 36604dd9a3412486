/*
 * Maps create and getServiceClass onto ModuleEntry: entryType returns getServiceClass, and
 * newEntry casts create's result to T unchecked, so a type mismatch goes undetected here.
 */
package com.bytedance.module.container.service;

import com.bytedance.module.container.entry.ModuleEntry;

public interface ServiceCreator<T> extends ModuleEntry<T> {
    Object create(Object... args);

    Class<T> getServiceClass();

    @Override
    default Class<T> entryType() {
        return getServiceClass();
    }

    @SuppressWarnings("unchecked")
    @Override
    default T newEntry(Object... args) {
        return (T) create(args);
    }
}
