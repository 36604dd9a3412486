/*
 * Runnable that calls pauseCountDown on its coordinator; scheduleAutoPlay posts it so the pause
 * runs on a later turn of the main looper.
 */
package com.ss.android.module.video;

class PauseCountDownTask implements Runnable {

    final AutoPlayCoordinator owner;

    PauseCountDownTask(AutoPlayCoordinator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pauseCountDown();
    }
}
