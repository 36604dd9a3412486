package com.bytedance.module.container.entry;

/** Hands each call on to the wrapped entry; the container's wrapper classes map their own names onto it. */
public class EntryWrapper<T> implements ModuleEntry<T> {
    private final ModuleEntry<T> mEntry;

    public EntryWrapper(ModuleEntry<T> entry) {
        mEntry = entry;
    }

    @Override
    public Class<T> entryType() {
        return mEntry.entryType();
    }

    @Override
    public T newEntry(Object... args) {
        return mEntry.newEntry(args);
    }
}
