package com.bytedance.module.container;

import com.bytedance.module.container.entry.ModuleEntry;

import java.util.List;

/** A feature module's entry point: the services it puts in the container. */
public abstract class ModuleContext {
    public abstract List<? extends ModuleEntry<?>> getModuleServices();
}
