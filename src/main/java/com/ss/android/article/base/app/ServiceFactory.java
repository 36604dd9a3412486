/*
 * Module creator for the Provider type. Each create call, whatever params it receives, returns a
 * new WxApiProvider bound to this factory.
 */
package com.ss.android.article.base.app;

import com.bytedance.module.container.creator.ModuleCreator;
import com.ss.android.module.provider.Provider;

final class ServiceFactory implements ModuleCreator {

    @Override
    public final Class<Provider> getModuleClass() {
        return Provider.class;
    }

    @Override
    public final Object create(Object... params) {
        return createApi(params);
    }

    public Provider createApi(Object... params) {
        return new WxApiProvider(this);
    }
}
