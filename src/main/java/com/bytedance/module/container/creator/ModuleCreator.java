/*
 * Implementations supply only create; provide, and through ModuleProvider newEntry, forward to it
 * unchanged.
 */
package com.bytedance.module.container.creator;

import com.bytedance.module.container.provider.ModuleProvider;

public interface ModuleCreator<T> extends ModuleProvider<T> {
    Object create(Object... params);

    @Override
    default Object provide(Object... args) {
        return create(args);
    }
}
