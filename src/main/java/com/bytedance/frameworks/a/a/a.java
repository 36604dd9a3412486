package com.bytedance.frameworks.a.a;

import com.bytedance.frameworks.service.registry.ServiceRegistry;

import java.util.List;

/** Short names of ServiceRegistry: a = all implementations, b = the service. */
public final class a {
    private a() {
    }

    public static <T> List<T> a(Class<T> type) {
        return ServiceRegistry.getServices(type);
    }

    public static <T> T b(Class<T> type) {
        return ServiceRegistry.getService(type);
    }
}
