package com.bytedance.module.container.service;

import com.bytedance.module.container.entry.ModuleEntry;

/**
 * Implementations build the service in create() or createService(), and name its type by
 * getServiceClass() or getServiceType().
 */
public interface ServiceFactory<T> extends ModuleEntry<T> {

    @SuppressWarnings("unchecked")
    default T createService(Object... args) {
        return (T) create(args);
    }

    default Object create(Object... args) {
        return createService(args);
    }

    default Class<T> getServiceClass() {
        return getServiceType();
    }

    default Class<T> getServiceType() {
        return getServiceClass();
    }

    @Override
    default Class<T> entryType() {
        return getServiceClass();
    }

    @Override
    default T newEntry(Object... args) {
        return createService(args);
    }
}
