/*
 * Gives a ModuleEntry the ServiceFactory interface through ServiceProviderWrapper, adding no
 * behaviour beyond passing the entry upward.
 */
package com.bytedance.module.container.service;

import com.bytedance.module.container.entry.ModuleEntry;
import com.bytedance.module.container.provider.ServiceProviderWrapper;

public class ServiceFactoryWrapper<T> extends ServiceProviderWrapper<T> implements ServiceFactory<T> {
    public ServiceFactoryWrapper(ModuleEntry<T> entry) {
        super(entry);
    }
}
