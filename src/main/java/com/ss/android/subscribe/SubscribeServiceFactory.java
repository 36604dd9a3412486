/*
 * Builds SubscribeService instances for the container: create ignores its parameters and returns a
 * new SubscribeServiceImpl on every call, and getServiceClass names the interface it is registered
 * under.
 */
package com.ss.android.subscribe;

import com.bytedance.module.container.service.ServiceFactory;
import com.ss.android.module.subscribe.SubscribeService;

final class SubscribeServiceFactory implements ServiceFactory {

    @Override
    public Object create(Object[] params) {
        return createService(params);
    }

    @Override
    public Class<SubscribeService> getServiceClass() {
        return SubscribeService.class;
    }

    public SubscribeService createService(Object... params) {
        return new SubscribeServiceImpl();
    }

}
