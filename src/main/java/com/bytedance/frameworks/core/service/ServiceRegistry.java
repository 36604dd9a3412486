/*
 * Forwards each registration to
 * com.bytedance.frameworks.service.registry.ServiceRegistry.register, keyed by type.
 */
package com.bytedance.frameworks.core.service;

public final class ServiceRegistry {
    private ServiceRegistry() {
    }

    public static <T> void registerService(Class<T> type, T service) {
        com.bytedance.frameworks.service.registry.ServiceRegistry.register(type, service);
    }
}
