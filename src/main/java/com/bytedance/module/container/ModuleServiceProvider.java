package com.bytedance.module.container;

import com.bytedance.module.container.entry.ModuleEntry;

import java.util.List;

/** Implemented by the application to put its own services in the container. */
public interface ModuleServiceProvider {
    List<? extends ModuleEntry<?>> getModuleServices();

    List<? extends ModuleEntry<?>> getModuleProviders();
}
