/*
 * Registers the video module with the module container by listing exactly one service creator, the
 * one built by VideoModuleService.createService().
 */
package com.alvabex.feature.video;

import android.support.annotation.Keep;

import com.bytedance.module.container.ModuleContext;
import com.bytedance.module.container.service.ServiceCreator;

import java.util.Arrays;
import java.util.List;

@Keep
public class VideoModuleContext extends ModuleContext {

    @Override
    public List<ServiceCreator<?>> getModuleServices() {
        return Arrays.asList(VideoModuleService.createService());
    }
}
