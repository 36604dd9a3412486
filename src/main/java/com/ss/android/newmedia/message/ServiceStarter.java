package com.ss.android.newmedia.message;

/**
 * Posted by the MessageConfig constructor after five seconds. It starts the cache service, then
 * the push-store service.
 */
class ServiceStarter implements Runnable {
    final MessageConfig config;

    ServiceStarter(MessageConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        this.config.startCacheService();
        this.config.startPushStoreService();
    }

}
