/*
 * Marker subtype of ModuleEntry that adds no methods; entryType and newEntry stay abstract.
 */
package com.bytedance.module.container.service;

import com.bytedance.module.container.entry.ModuleEntry;

public interface ModuleService<T> extends ModuleEntry<T> {
}
