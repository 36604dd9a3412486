/*
 * Provider that builds one AppData per provider instance on first get(), using double-checked
 * locking, and returns it cast to the type the caller asks for.
 */
package com.ss.android.article.base.app;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.module.provider.Provider;

class WxApiProvider implements Provider {
    final ServiceFactory owner;
    /**
     * Declared volatile so the unlocked first check sees a fully built AppData.
     */
    private volatile Object instance;

    WxApiProvider(ServiceFactory owner) {
        this.owner = owner;
    }

    @Override
    public <T> T get() {
        if (instance == null) {
            // The lock is on AppData.class, so first builds in different providers also wait for
            // each other.
            synchronized (AppData.class) {
                if (instance == null) {
                    instance = new AppData(
                            BaseApplication.getInstance(), "YOUR_WECHAT_APP_ID");
                }
            }
        }
        // Unchecked cast: a caller that asks for a type other than AppData gets a
        // ClassCastException at its own call site.
        return (T) instance;
    }
}
