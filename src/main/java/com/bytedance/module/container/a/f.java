package com.bytedance.module.container.a;

import com.bytedance.module.container.entry.EntryWrapper;
import com.bytedance.module.container.entry.ModuleEntry;

public class f<T> extends EntryWrapper<T> implements a<T> {
    public f(ModuleEntry<T> entry) {
        super(entry);
    }

    @Override
    public Object a(Object... args) {
        return newEntry(args);
    }

    @Override
    public Class<T> a() {
        return entryType();
    }
}
