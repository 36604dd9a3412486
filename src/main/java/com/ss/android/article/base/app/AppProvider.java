/*
 * Exposes the shared AppData singleton to the module container as the AppSettingsService module.
 * getModuleClass names the service type, and provide forwards its arguments to getApplication,
 * which ignores them and returns AppData.getInstance().
 */
package com.ss.android.article.base.app;

import com.bytedance.module.container.provider.ModuleProvider;
import com.ss.android.common.app.AppSettingsService;

/**
 * Provides the {@link AppData} instance as the {@link AppSettingsService} module.
 */
final class AppProvider implements ModuleProvider {

    public AppSettingsService getApplication(Object... args) {
        return AppData.getInstance();
    }

    @Override
    public Class<AppSettingsService> getModuleClass() {
        return AppSettingsService.class;
    }

    @Override
    public Object provide(Object[] args) {
        return getApplication(args);
    }
}
