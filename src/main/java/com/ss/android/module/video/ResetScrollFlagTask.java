/*
 * Clears the coordinator's scrollPending flag; it is posted 500 ms after scheduleScrollCheck, so
 * feed auto-play checks resume after that delay.
 */
package com.ss.android.module.video;

class ResetScrollFlagTask implements Runnable {

    final AutoPlayCoordinator owner;

    ResetScrollFlagTask(AutoPlayCoordinator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scrollPending = false;
    }
}
