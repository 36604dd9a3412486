/*
 * Creator for the video module service. getServiceClass reports VideoModuleService, and create
 * ignores its arguments and returns a new LittleVideoServiceImpl on every call.
 */
package com.alvabex.feature.littlevideo;

import com.bytedance.module.container.service.ServiceCreator;
import com.ss.android.module.video2.VideoModuleService;

final class LittleVideoServiceFactory implements ServiceCreator {
    @Override
    public Object create(Object[] args) {
        return createService(args);
    }

    @Override
    public Class<VideoModuleService> getServiceClass() {
        return VideoModuleService.class;
    }

    public VideoModuleService createService(Object... args) {
        return new LittleVideoServiceImpl();
    }
}
