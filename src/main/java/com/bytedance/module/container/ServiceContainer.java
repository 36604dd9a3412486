/*
 * Forwards type lookups to ModuleContainer.getModule, which may load modules first.
 */
package com.bytedance.module.container;

public final class ServiceContainer {
    private ServiceContainer() {
    }

    public static <T> T getService(Class<T> type) {
        return ModuleContainer.getModule(type);
    }
}
