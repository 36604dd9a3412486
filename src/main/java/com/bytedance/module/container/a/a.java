package com.bytedance.module.container.a;

import com.bytedance.module.container.entry.ModuleEntry;

/** Short-named module factory: a(args) builds, a() names the type. */
public interface a<T> extends ModuleEntry<T> {
    Object a(Object... args);

    Class<T> a();

    @Override
    default Class<T> entryType() {
        return a();
    }

    @SuppressWarnings("unchecked")
    @Override
    default T newEntry(Object... args) {
        return (T) a(args);
    }
}
