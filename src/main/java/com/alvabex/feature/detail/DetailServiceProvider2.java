/*
 * Registers the detail router with a service container. getServiceClass names DetailRouter as the
 * key, and each create call builds a new DetailServiceProvider and ignores its arguments.
 */
package com.alvabex.feature.detail;

import com.bytedance.module.container.service.ServiceCreator;
import com.ss.android.module.detail.DetailRouter;

final class DetailServiceProvider2 implements ServiceCreator {
    @Override
    public Object create(Object[] args) {
        return createService(args);
    }

    public DetailRouter createService(Object... args) {
        return new DetailServiceProvider();
    }
    
    /**
     * Get interface type
     */
    @Override
    public Class<DetailRouter> getServiceClass() {
        return DetailRouter.class;
    }
}
