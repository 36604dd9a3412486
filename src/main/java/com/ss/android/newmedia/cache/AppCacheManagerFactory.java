/*
 * Supplies the AppCacheManager singleton: create forwards to createInstance, which ignores its
 * parameters and builds a new manager.
 */
package com.ss.android.newmedia.cache;

import com.bytedance.article.common.util.LazySingleton;

final class AppCacheManagerFactory extends LazySingleton<AppCacheManager> {

    @Override
    protected AppCacheManager create(final Object[] params) {
        return createInstance(params);
    }

    protected AppCacheManager createInstance(final Object... params) {
        return new AppCacheManager();
    }
}
