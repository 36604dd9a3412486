/*
 * Runs AppCacheManager.clearCaches for the automatic clean. Any exception is printed and
 * swallowed, so a failure leaves last_clean_cache_time unchanged and reports nothing.
 */
package com.ss.android.newmedia.cache;

import com.ss.android.common.JsonApiRequest;

class CleanCacheTask extends JsonApiRequest {

    final AppCacheManager cacheManager;

    CleanCacheTask(AppCacheManager cacheManager, String tag) {
        super(tag);
        this.cacheManager = cacheManager;
    }

    @Override
    public void run() {
        try {
            cacheManager.clearCaches();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
