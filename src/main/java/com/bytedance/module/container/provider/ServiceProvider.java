/*
 * create and createService default to each other, so an implementation must override one of them
 * or a build recurses until StackOverflowError. entryType comes from getServiceClass, and newEntry
 * from createService, which casts create's Object result unchecked.
 */
package com.bytedance.module.container.provider;

import com.bytedance.module.container.entry.ModuleEntry;

/** Implementations build the service in create() or in createService(). */
public interface ServiceProvider<T> extends ModuleEntry<T> {
    Class<T> getServiceClass();

    @SuppressWarnings("unchecked")
    default T createService(Object... args) {
        return (T) create(args);
    }

    default Object create(Object... args) {
        return createService(args);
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
