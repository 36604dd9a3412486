/*
 * Service creator that reports ShareService as its type and builds a new AdsServiceImpl on every
 * create call, ignoring the given parameters.
 */
package com.ss.android.article.common;

import com.bytedance.module.container.provider.ServiceCreator;
import com.ss.android.feature.ShareService;

final class AdsServiceFactory implements ServiceCreator {
    @Override
    public Class<ShareService> getServiceType() {
        return ShareService.class;
    }

    @Override
    public Object create(Object... params) {
        return createInstance(params);
    }

    public ShareService createInstance(Object... params) {
        return new AdsServiceImpl();
    }
}
