package com.bytedance.module.container;

/** Short name of ModuleContainer.getModule. */
public final class c {
    private c() {
    }

    public static <T> T a(Class<T> type) {
        return ModuleContainer.getModule(type);
    }
}
