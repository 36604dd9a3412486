/*
 * A ServiceFactoryWrapper under this name that passes its entry straight to the parent
 * constructor.
 */
package com.bytedance.module.container.service;

import com.bytedance.module.container.entry.ModuleEntry;

public class ServiceProvider<T> extends ServiceFactoryWrapper<T> {
    public ServiceProvider(ModuleEntry<T> entry) {
        super(entry);
    }
}
