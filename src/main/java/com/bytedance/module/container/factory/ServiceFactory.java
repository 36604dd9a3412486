/*
 * Maps a typed create and getType onto ModuleProvider, so the container's entryType and newEntry
 * end up at getType and create.
 */
package com.bytedance.module.container.factory;

import com.bytedance.module.container.provider.ModuleProvider;

public interface ServiceFactory<T> extends ModuleProvider<T> {
    T create(Object... params);

    Class<T> getType();

    @Override
    default Class<T> getModuleClass() {
        return getType();
    }

    @Override
    default Object provide(Object... args) {
        return create(args);
    }
}
