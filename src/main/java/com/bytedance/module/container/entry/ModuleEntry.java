package com.bytedance.module.container.entry;

/**
 * What the module container registers: the type a module serves and a way to build it. The
 * factory interfaces of the modules extend this and map their own method names onto it.
 */
public interface ModuleEntry<T> {
    Class<T> entryType();

    T newEntry(Object... args);
}
