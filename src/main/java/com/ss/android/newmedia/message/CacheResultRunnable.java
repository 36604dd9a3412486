/*
 * Runs on the main looper after LocalPushCacheThread's fetch. It hands the fetched text, which is
 * null on failure, to the service and then releases that start's locks.
 */
package com.ss.android.newmedia.message;

class CacheResultRunnable implements Runnable
{
    final LocalPushCacheThread owner;
    final String cachedPush;

    CacheResultRunnable(LocalPushCacheThread owner, String cachedPush)
    {
        this.owner = owner;
        this.cachedPush = cachedPush;
    }

    @Override
    public void run()
    {
        owner.service.processCachedData(cachedPush);
        owner.service.releaseLocks(owner.startId, owner.wakeLock, owner.wifiLock);
    }
}
