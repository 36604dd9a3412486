/*
 * Registers with the module container a single creator, from LittleVideoServiceImpl.createFactory,
 * that produces the VideoModuleService implementation.
 */
package com.alvabex.feature.littlevideo;

import android.support.annotation.Keep;

import com.bytedance.module.container.ModuleContext;
import com.bytedance.module.container.service.ServiceCreator;

import java.util.Arrays;
import java.util.List;

/**
 * 定义Module中包含的服务
 */
@Keep
public class LittleVideoModuleContext extends ModuleContext {

    @Override
    public List<ServiceCreator<?>> getModuleServices() {
        return Arrays.<ServiceCreator<?>>asList(LittleVideoServiceImpl.createFactory());
    }
}
