/*
 * Like ServiceLocator, forwards type lookups to ServiceRegistry.getService and returns its result
 * unchanged.
 */
package com.bytedance.frameworks.services.core;

import com.bytedance.frameworks.service.registry.ServiceRegistry;

public final class ServiceManager {
    private ServiceManager() {
    }

    public static <T> T getService(Class<T> type) {
        return ServiceRegistry.getService(type);
    }
}
