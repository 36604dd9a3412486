/*
 * Module entry point, kept by the @Keep annotation, that registers a single service: the
 * FeedModule provider built by FeedModuleServiceImpl.createProvider.
 */
package com.alvabex.feature.feed;

import android.support.annotation.Keep;

import com.bytedance.module.container.BaseModuleContext;
import com.bytedance.module.container.provider.ServiceProvider;

import java.util.Arrays;
import java.util.List;

@Keep
public class FeedModuleContext extends BaseModuleContext {
    @Override
    public List<ServiceProvider<?>> getModuleServices() {
        // Arrays.asList gives a fixed-size list, so callers cannot add to it.
        return Arrays.asList(FeedModuleServiceImpl.createProvider());
    }
}
