/*
 * Gives the module container the service factories of this module: a single factory, built by
 * MineModuleImpl.createServiceProvider, that produces MineRouter implementations.
 */
package com.alvabex.feature.mine;

import android.support.annotation.Keep;

import com.bytedance.module.container.ModuleContext;
import com.bytedance.module.container.service.ServiceFactory;

import java.util.Arrays;
import java.util.List;

/**
 * Registers the services of the mine module.
 */
@Keep
public class MineModuleContext extends ModuleContext {

    @Override
    public List<ServiceFactory<?>> getModuleServices() {
        return Arrays.<ServiceFactory<?>>asList(
                MineModuleImpl.createServiceProvider()
        );
    }

}
