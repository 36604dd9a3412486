/*
 * Handles a clear requested by a caller: it measures the cache, records a more_tab clear_cache
 * event with that size, clears the caches, waits half a second and then posts
 * ClearCacheCallbackNotifier to the main handler. Any exception is printed and swallowed, and in
 * that case the callback is never called.
 */
package com.ss.android.newmedia.cache;

import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.newmedia.cache.AppCacheManager.CacheSizeCallback;

import java.lang.ref.WeakReference;

class ClearCacheTask extends JsonApiRequest {

    final AppCacheManager cacheManager;
    final WeakReference<CacheSizeCallback> callbackRef;

    ClearCacheTask(AppCacheManager cacheManager, String tag,
                          WeakReference<CacheSizeCallback> callbackRef) {
        super(tag);
        this.cacheManager = cacheManager;
        this.callbackRef = callbackRef;
    }

    @Override
    public void run() {
        try {
            // Divides by 1024 twice, so the event carries whole megabytes: 52,428,800 bytes gives
            // 50.
            int cacheSizeKb = (int) (cacheManager.updateCacheSize() / 1024 / 1024);
            EventTracker.onEvent(BaseApplication.getAppContext(),
                    "more_tab",
                    "clear_cache",
                    0, 0,
                    EventParamsBuilder.build("cache_size", String.valueOf(cacheSizeKb)));
            cacheManager.clearCaches();
            Thread.sleep(500);
            BaseApplication.getMainHandler().post(new ClearCacheCallbackNotifier(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
