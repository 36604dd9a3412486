/*
 * Lets the module container build the VideoControllerProvider service. create forwards its
 * argument array to newService, which ignores the arguments and returns a new VideoModuleService
 * on every call.
 */
package com.alvabex.feature.video;

import com.bytedance.module.container.service.ServiceCreator;
import com.ss.android.module.video.VideoControllerProvider;

final class VideoModuleServiceFactory implements ServiceCreator {
    @Override
    public Object create(Object[] args) {
        return newService(args);
    }

    @Override
    public Class<VideoControllerProvider> getServiceClass() {
        return VideoControllerProvider.class;
    }

    public VideoControllerProvider newService(Object... args) {
        return new VideoModuleService();
    }
}
