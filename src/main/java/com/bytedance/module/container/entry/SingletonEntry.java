package com.bytedance.module.container.entry;

/** Builds the wrapped entry once and hands out that instance. */
public class SingletonEntry<T> extends EntryWrapper<T> {
    private T mInstance;

    public SingletonEntry(ModuleEntry<T> entry) {
        super(entry);
    }

    @Override
    public synchronized T newEntry(Object... args) {
        if (mInstance == null) {
            mInstance = super.newEntry(args);
        }
        return mInstance;
    }
}
