/*
 * Implementations supply create and getServiceType, and ModuleProvider's getModuleClass and
 * provide forward to them.
 */
package com.bytedance.module.container.provider;

public interface ServiceCreator<T> extends ModuleProvider<T> {
    Object create(Object... params);

    Class<T> getServiceType();

    @Override
    default Class<T> getModuleClass() {
        return getServiceType();
    }

    @Override
    default Object provide(Object... args) {
        return create(args);
    }
}
