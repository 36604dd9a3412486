/*
 * Module factory for DownloadHandler: each create call ignores its arguments and returns a new
 * DownloadHandlerImpl, and getModuleClass names DownloadHandler as the interface served.
 */
package com.ss.android.article.base.app;

import com.bytedance.module.container.factory.ModuleFactory;
import com.ss.android.newmedia.download.DownloadHandler;
import com.ss.android.newmedia.download.DownloadHandlerImpl;

class NewMediaFactory implements ModuleFactory {
    final BaseApplication host;

    NewMediaFactory(BaseApplication application) {
        this.host = application;
    }

    @Override
    public Object create(Object[] objects) {
        return this.createInstance(objects);
    }

    public DownloadHandler createInstance(Object... args) {
        return new DownloadHandlerImpl();
    }

    @Override
    public Class<DownloadHandler> getModuleClass() {
        return DownloadHandler.class;
    }
}
