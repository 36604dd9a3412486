/*
 * Hands the container a ModuleProvider wrapped in ServiceFactoryWrapper; since ModuleProvider is
 * package-private, outside code reaches it only through this method.
 */
package com.ss.android.article.base.feature.provider;

import com.bytedance.module.container.factory.ServiceFactory;
import com.bytedance.module.container.factory.ServiceFactoryWrapper;
import com.ss.android.newmedia.wschannel.WsChannelDepend;

public class ModuleProviders {
    public static ServiceFactory<WsChannelDepend.ServiceProvider> createProvider() {
        return new ServiceFactoryWrapper<>(new ModuleProvider());
    }
}
