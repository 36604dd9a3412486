package com.bytedance.module.container;

import com.bytedance.module.container.entry.ModuleEntry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of module services by interface. Each registered entry is built on first request and
 * that instance is handed out from then on; an interface nobody registered yields null.
 */
public final class ModuleContainer {

    /** Marks a module interface and names its module. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Module {
        String name();
    }

    private static final Map<Class<?>, ModuleEntry<?>> sEntries = new LinkedHashMap<>();
    private static final Map<Class<?>, Object> sInstances = new HashMap<>();

    private ModuleContainer() {
    }

    /** Registers the entries; a later entry for the same type replaces an earlier one that was not built yet. */
    static synchronized void register(List<? extends ModuleEntry<?>> entries) {
        if (entries == null) {
            return;
        }
        for (ModuleEntry<?> entry : entries) {
            Class<?> type = entry != null ? entry.entryType() : null;
            if (type != null && !sInstances.containsKey(type)) {
                sEntries.put(type, entry);
            }
        }
    }

    public static <T> T getModule(Class<T> type) {
        if (type == null) {
            return null;
        }
        ContainerInitializer.loadModules();
        synchronized (ModuleContainer.class) {
            Object cached = sInstances.get(type);
            if (cached != null) {
                return type.cast(cached);
            }
            ModuleEntry<?> entry = sEntries.get(type);
            if (entry == null) {
                for (ModuleEntry<?> e : sEntries.values()) {
                    if (type.isAssignableFrom(e.entryType())) {
                        entry = e;
                        break;
                    }
                }
            }
            if (entry != null) {
                Object instance = instanceOf(entry);
                return type.isInstance(instance) ? type.cast(instance) : null;
            }
            // a concrete class asked for, served under one of its interfaces
            for (ModuleEntry<?> e : new ArrayList<>(sEntries.values())) {
                if (e.entryType().isAssignableFrom(type)) {
                    Object instance = instanceOf(e);
                    if (type.isInstance(instance)) {
                        return type.cast(instance);
                    }
                }
            }
            return null;
        }
    }

    private static Object instanceOf(ModuleEntry<?> entry) {
        Class<?> type = entry.entryType();
        Object instance = sInstances.get(type);
        if (instance == null) {
            instance = entry.newEntry();
            if (instance != null) {
                sInstances.put(type, instance);
            }
        }
        return instance;
    }

    public static <T> T get(Class<T> type) {
        return getModule(type);
    }

    public static <T> T getService(Class<T> type) {
        return getModule(type);
    }

    public static <T> T find(Class<T> type) {
        return getModule(type);
    }
}
