package com.bytedance.module.container.service;

import com.bytedance.module.container.entry.ModuleEntry;
import com.bytedance.module.container.entry.SingletonEntry;

/** Builds the wrapped service once and keeps it. */
public class SingletonServiceFactory<T> extends ServiceFactoryWrapper<T> {
    public SingletonServiceFactory(ModuleEntry<T> entry) {
        super(new SingletonEntry<>(entry));
    }
}
