/*
 * Measures the cache directory through AppCacheManager.updateCacheSize and posts the result to the
 * handler from BaseApplication.getMainHandler. There, CacheSizeCallbackNotifier hands it to the
 * caller's callback.
 */
package com.ss.android.newmedia.cache;

import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.newmedia.cache.AppCacheManager.CacheSizeCallback;

import java.lang.ref.WeakReference;

class CacheSizeTask extends JsonApiRequest {

    final AppCacheManager cacheManager;
    final WeakReference<CacheSizeCallback> callbackRef;

    CacheSizeTask(AppCacheManager cacheManager, String tag, WeakReference<CacheSizeCallback> callbackRef) {
        super(tag);
        this.cacheManager = cacheManager;
        this.callbackRef = callbackRef;
    }

    @Override
    public void run() {
        // This also refreshes the manager's cacheSize field as a side effect.
        long cacheSize = cacheManager.updateCacheSize();
        BaseApplication.getMainHandler().post(new CacheSizeCallbackNotifier(this, cacheSize));
    }
}
