/*
 * The type reaches ModuleProvider through getModuleClass, and builds reach create through provide.
 * Because getServiceClass and getServiceType default to each other, one of them must be
 * overridden, or a type lookup recurses until StackOverflowError.
 */
package com.bytedance.module.container.creator;

import com.bytedance.module.container.provider.ModuleProvider;

/** Implementations name the type by getServiceClass() or by getServiceType(). */
public interface ServiceCreator<T> extends ModuleProvider<T> {
    Object create(Object... args);

    default Class<T> getServiceClass() {
        return getServiceType();
    }

    default Class<T> getServiceType() {
        return getServiceClass();
    }

    @Override
    default Class<T> getModuleClass() {
        return getServiceClass();
    }

    @Override
    default Object provide(Object... args) {
        return create(args);
    }
}
