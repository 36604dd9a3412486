/*
 * Forwards type lookups to ServiceRegistry.getService and returns its answer unchanged, null
 * included.
 */
package com.bytedance.frameworks.service.locator;

import com.bytedance.frameworks.service.registry.ServiceRegistry;

public final class ServiceLocator {
    private ServiceLocator() {
    }

    public static <T> T getService(Class<T> type) {
        return ServiceRegistry.getService(type);
    }
}
