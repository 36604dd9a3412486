/*
 * Runnable that clears the offline cache through the OfflineCacheService looked up in
 * ModuleContainer. When no such service is registered, running it does nothing.
 */
package com.ss.android.article.base.feature.main;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.module.offline.OfflineCacheService;

class ServiceNotifyRunnable implements Runnable {
    final ArticleMainActivity activity;

    ServiceNotifyRunnable(ArticleMainActivity articleMainActivity) {
        this.activity = articleMainActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        OfflineCacheService offlineCacheService = ModuleContainer.getService(OfflineCacheService.class);
        if (offlineCacheService != null) {
            offlineCacheService.clearCache();
        }
    }
}
