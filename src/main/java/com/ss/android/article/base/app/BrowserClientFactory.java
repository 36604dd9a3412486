/*
 * Module factory for DeveloperBadgeClickListener: each create call ignores its arguments and
 * builds a new BrowserClientProvider. getModuleClass reports the interface the created objects
 * implement.
 */
package com.ss.android.article.base.app;

import com.bytedance.module.container.factory.ModuleFactory;
import com.ss.android.DeveloperBadgeClickListener;

class BrowserClientFactory implements ModuleFactory {

    final BaseApplication host;

    BrowserClientFactory(BaseApplication application) {
        this.host = application;
    }

    @Override
    public Object create(Object[] objects) {
        return this.createBrowserClient(objects);
    }

    public DeveloperBadgeClickListener createBrowserClient(Object... args) {
        return new BrowserClientProvider(this);
    }

    @Override
    public Class<DeveloperBadgeClickListener> getModuleClass() {
        return DeveloperBadgeClickListener.class;
    }
}
