/*
 * Tags a wrapped ModuleEntry as a ModuleService; type lookups and builds pass through EntryWrapper
 * unchanged.
 */
package com.bytedance.module.container.service;

import com.bytedance.module.container.entry.EntryWrapper;
import com.bytedance.module.container.entry.ModuleEntry;

public class DefaultModuleService<T> extends EntryWrapper<T> implements ModuleService<T> {
    public DefaultModuleService(ModuleEntry<T> entry) {
        super(entry);
    }
}
