package com.bytedance.module.container.creator;

import com.bytedance.module.container.entry.ModuleEntry;
import com.bytedance.module.container.entry.SingletonEntry;

/** Builds the wrapped module once and hands out that instance. */
public class SingletonCreator<T> extends DelegatingServiceCreator<T> {
    public SingletonCreator(ModuleEntry<T> entry) {
        super(new SingletonEntry<>(entry));
    }
}
