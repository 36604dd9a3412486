package com.bytedance.module.container.service;

/**
 * A ServiceProvider whose implementations may also name the type by getServiceType() instead of
 * getServiceClass().
 */
public interface ServiceFactory<T> extends com.bytedance.module.container.provider.ServiceProvider<T> {

    @Override
    default Class<T> getServiceClass() {
        return getServiceType();
    }

    default Class<T> getServiceType() {
        return getServiceClass();
    }
}
