/*
 * Supplies the DanmakuModule service. When app settings report the feature as disabled, callers
 * get a proxy made by DefaultReturnHandler instead of a real DanmakuServiceImpl, and missing
 * settings count as enabled. DanmakuServiceImpl.createFactory wraps this factory in a
 * SingletonServiceProvider.
 */
package com.ss.android.danmaku.fetch;

import com.bytedance.module.container.ModuleContainer;
import com.bytedance.module.container.provider.ServiceProvider;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.util.DefaultReturnHandler;
import com.ss.android.module.danmaku.DanmakuModule;

final class DanmakuServiceFactory implements ServiceProvider {

    @Override
    public Object create(Object[] params) {
        return createService(params);
    }

    @Override
    public Class<DanmakuModule> getServiceClass() {
        return DanmakuModule.class;
    }


    public DanmakuModule createService(Object... params) {
        AppSettingsService settings = ModuleContainer.getService(AppSettingsService.class);
        if (settings != null && settings.isDanmakuDisabled()) {
            return (DanmakuModule) DefaultReturnHandler.createDefaultProxy(DanmakuModule.class);
        }
        return new DanmakuServiceImpl();
    }
}
