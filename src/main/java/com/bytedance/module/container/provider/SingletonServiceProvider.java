package com.bytedance.module.container.provider;

import com.bytedance.module.container.entry.ModuleEntry;
import com.bytedance.module.container.entry.SingletonEntry;

/** Builds the wrapped service once and keeps it. */
public class SingletonServiceProvider<T> extends ServiceProviderWrapper<T> {
    public SingletonServiceProvider(ModuleEntry<T> entry) {
        super(new SingletonEntry<>(entry));
    }
}
