package com.bytedance.article.common.service;

import com.bytedance.article.common.component.ComponentRegistry;

public final class ServiceRegistry {
    private ServiceRegistry() {
    }

    /** The registered component of that class, or null. */
    public static <T> T getService(Class<T> type) {
        return ComponentRegistry.get(type);
    }
}
