/*
 * Runnable that cancels its owner's call if present; CallCancelListener posts it to run off the
 * main thread.
 */
package com.ss.android.image;

class CancelRunnable implements Runnable {
    final CallCancelListener owner;

    CancelRunnable(CallCancelListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.call != null){
            owner.call.cancel();
        }
    }
}
