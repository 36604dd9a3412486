/*
 * Container factory for the MineRouter service. createService ignores its params and builds a new
 * MineModuleImpl on each call, and getServiceClass names the interface the service is registered
 * under.
 */
package com.alvabex.feature.mine;

import com.bytedance.module.container.service.ServiceFactory;
import com.ss.android.module.mine.MineRouter;

final class MineServiceFactory implements ServiceFactory<MineRouter> {
    @Override
    public MineRouter createService(Object... params) {
        return new MineModuleImpl();
    }

    @Override
    public Class<MineRouter> getServiceClass() {
        return MineRouter.class;
    }
}
