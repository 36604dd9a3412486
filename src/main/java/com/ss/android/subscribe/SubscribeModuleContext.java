/*
 * Registers the subscription service with the module container: the module's service list holds
 * one wrapped factory that builds SubscribeServiceImpl instances.
 */
package com.ss.android.subscribe;

import android.support.annotation.Keep;

import com.bytedance.module.container.ModuleContext;
import com.bytedance.module.container.service.ServiceFactory;

import java.util.Arrays;
import java.util.List;

@Keep
public class SubscribeModuleContext extends ModuleContext {

    @Override
    public List<ServiceFactory<?>> getModuleServices() {
        return Arrays.asList(SubscribeServiceImpl.createFactory());
    }
}
