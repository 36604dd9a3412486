package com.ss.android.newmedia;

/**
 * Once AppLog has its ids, the settings can be fetched.
 */
class ConfigUpdateRunnable implements Runnable {
    private final MediaAppData appData;

    ConfigUpdateRunnable(MediaAppData appData) {
        this.appData = appData;
    }

    @Override
    public void run() {
        appData.tryGetSettings();
    }
}
