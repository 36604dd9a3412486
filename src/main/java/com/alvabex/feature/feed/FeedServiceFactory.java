/*
 * Factory handed to ServiceProviderWrapper: it declares FeedModule as its service type, ignores
 * its arguments, and returns a new FeedModuleServiceImpl on each createService call.
 */
package com.alvabex.feature.feed;

import com.bytedance.module.container.provider.ServiceProvider;
import com.ss.android.module.feed.FeedModule;

final class FeedServiceFactory implements ServiceProvider<FeedModule> {

    @Override
    public FeedModule createService(Object... args) {
        return new FeedModuleServiceImpl();
    }

    @Override
    public Class<FeedModule> getServiceClass() {
        return FeedModule.class;
    }
}
