/*
 * Tells the weakly held callback of a ClearCacheTask that the cache size is now 0, and skips the
 * call if the callback was collected.
 */
package com.ss.android.newmedia.cache;

class ClearCacheCallbackNotifier implements Runnable {

    final ClearCacheTask clearTask;

    ClearCacheCallbackNotifier(ClearCacheTask clearTask) {
        this.clearTask = clearTask;
    }

    @Override
    public void run() {
        AppCacheManager.CacheSizeCallback callback
                = clearTask.callbackRef.get();
        if (callback != null) {
            callback.onCacheSize(0);
        }
    }
}
