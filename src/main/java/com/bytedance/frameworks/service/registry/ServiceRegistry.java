/*
 * Keeps, under a lock on the class, one list of implementations per type in registration order,
 * ignoring nulls and equal duplicates. getServices copies and casts that list. getService returns
 * null for none, the first entry when there is one or the type is not an interface, and otherwise
 * a dynamic proxy over the copy.
 */
package com.bytedance.frameworks.service.registry;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementations registered by interface. Several may register the same interface; getService
 * then hands out one object that passes each call to all of them.
 */
public final class ServiceRegistry {
    private static final Map<Class<?>, List<Object>> sServices = new HashMap<>();

    private ServiceRegistry() {
    }

    public static synchronized <T> void register(Class<T> type, T service) {
        if (type == null || service == null) {
            return;
        }
        List<Object> list = sServices.get(type);
        if (list == null) {
            list = new ArrayList<>();
            sServices.put(type, list);
        }
        if (!list.contains(service)) {
            list.add(service);
        }
    }

    public static synchronized <T> List<T> getServices(Class<T> type) {
        List<T> out = new ArrayList<>();
        List<Object> list = sServices.get(type);
        if (list != null) {
            for (Object o : list) {
                out.add(type.cast(o));
            }
        }
        return out;
    }

    /** The one implementation, a fan-out over several (interfaces only), or null. */
    public static <T> T getService(Class<T> type) {
        final List<T> services = getServices(type);
        if (services.isEmpty()) {
            return null;
        }
        if (services.size() == 1 || !type.isInterface()) {
            return services.get(0);
        }
        // The proxy holds the list copied at lookup time, so implementations registered afterwards
        // are not reached through it.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Methods declared by Object, such as equals, hashCode and toString, go
                        // only to the first implementation rather than to each.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(services.get(0), args);
                        }
                        Object result = null;
                        for (T service : services) {
                            try {
                                result = method.invoke(service, args);
                            } catch (InvocationTargetException e) {
                                // The first implementation that throws stops the loop and its own
                                // exception is rethrown, so later ones are not called.
                                throw e.getCause();
                            }
                        }
                        // The caller gets the last implementation's return value; earlier results
                        // are dropped.
                        return result;
                    }
                }));
    }
}
