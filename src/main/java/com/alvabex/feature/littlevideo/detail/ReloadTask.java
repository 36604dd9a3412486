/*
 * Runnable that calls the activity's refreshAutoPlay when run.
 */
package com.alvabex.feature.littlevideo.detail;

class ReloadTask implements Runnable {
    final LittleVideoDetailActivity activity;

    ReloadTask(LittleVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshAutoPlay();
    }
}
