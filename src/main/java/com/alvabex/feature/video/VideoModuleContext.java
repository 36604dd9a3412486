package com.alvabex.feature.video;

import android.support.annotation.Keep;

import com.bytedance.module.container.a.a;
import com.bytedance.module.container.i;

import java.util.Arrays;
import java.util.List;

@Keep
public class VideoModuleContext extends i {

    /**
     * Arrays.asList gives a fixed-size list, so callers cannot add or remove services.
     */
    @Override
    public List<a<?>> getModuleServices() {
        return Arrays.asList(VideoModuleService.createService());
    }
}
