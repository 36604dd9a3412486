/*
 * Implementations supply create and getModuleClass; provide, and so newEntry, forward each call to
 * create.
 */
package com.bytedance.module.container.factory;

import com.bytedance.module.container.provider.ModuleProvider;

public interface ModuleFactory<T> extends ModuleProvider<T> {
    Object create(Object... args);

    @Override
    default Object provide(Object... args) {
        return create(args);
    }
}
