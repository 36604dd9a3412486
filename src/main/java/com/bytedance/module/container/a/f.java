package com.bytedance.module.container.a;

import com.bytedance.module.container.entry.ModuleEntry;

public class f<T> implements a<T> {
    private final ModuleEntry<T> mEntry;

    public f(ModuleEntry<T> entry) {
        mEntry = entry;
    }

    @Override
    public Object a(Object... args) {
        return mEntry.newEntry(args);
    }

    @Override
    public Class<T> a() {
        return mEntry.entryType();
    }
}
