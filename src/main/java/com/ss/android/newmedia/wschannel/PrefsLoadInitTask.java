/*
 * Runnable that loadSettings schedules via AppLaunchMonitor.runAfterStart to attempt
 * FrontierConfig.initChannel.
 */
package com.ss.android.newmedia.wschannel;

class PrefsLoadInitTask implements Runnable {

    PrefsLoadInitTask(FrontierConfig instance) {
        this.instance = instance;
    }

    final FrontierConfig instance;

    @Override
    public void run() {
        instance.initChannel();
    }
}
