/*
 * Passes the owner's remaining count, read when it runs rather than when it was posted, to the
 * listener, and skips a null listener.
 */
package com.ss.android.account.widget;

class TickRunnable implements Runnable {
    final CountdownTimer owner;

    TickRunnable(CountdownTimer countdowntimer) {
        super();
        owner = countdowntimer;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onTick(owner.remaining);
        }
    }
}
