/*
 * Factory for the WsChannelDepend.ServiceProvider type; create ignores its params and builds a new
 * ListSupplier each time, and getType tells the container which interface it serves.
 */
package com.ss.android.article.base.feature.provider;

import com.bytedance.module.container.factory.ServiceFactory;
import com.ss.android.newmedia.wschannel.WsChannelDepend;

final class ModuleProvider implements ServiceFactory<WsChannelDepend.ServiceProvider> {
    @Override
    public WsChannelDepend.ServiceProvider create(Object... params) {
        return new ListSupplier(this);
    }

    @Override
    public Class<WsChannelDepend.ServiceProvider> getType() {
        return WsChannelDepend.ServiceProvider.class;
    }
}
