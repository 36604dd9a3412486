/*
 * Delivers a measured cache size to the callback held weakly by its CacheSizeTask, and does
 * nothing if that callback has already been collected.
 */
package com.ss.android.newmedia.cache;

class CacheSizeCallbackNotifier implements Runnable {

    final CacheSizeTask sizeTask;
    final long cacheSize;

    CacheSizeCallbackNotifier(CacheSizeTask sizeTask, long cacheSize) {
        this.sizeTask = sizeTask;
        this.cacheSize = cacheSize;
    }

    @Override
    public void run() {
        AppCacheManager.CacheSizeCallback callback
                = sizeTask.callbackRef.get();
        if (callback != null) {
            callback.onCacheSize(cacheSize);
        }
    }

}
