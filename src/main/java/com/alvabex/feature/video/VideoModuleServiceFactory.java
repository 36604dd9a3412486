package com.alvabex.feature.video;

import com.bytedance.module.container.a.a;
import com.ss.android.module.video.VideoControllerProvider;

/**
 * Ignores its arguments and builds a new VideoModuleService each time, registered under
 * VideoControllerProvider.
 */
final class VideoModuleServiceFactory implements a {
    @Override
    public Object a(Object[] args) {
        return newService(args);
    }

    @Override
    public Class<VideoControllerProvider> a() {
        return VideoControllerProvider.class;
    }

    public VideoControllerProvider newService(Object... args) {
        return new VideoModuleService();
    }
}
