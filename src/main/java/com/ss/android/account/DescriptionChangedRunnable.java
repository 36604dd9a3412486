package com.ss.android.account;

/**
 * Tells the login listeners that the description changed.
 */
class DescriptionChangedRunnable implements Runnable {
    private final SpipeData owner;

    DescriptionChangedRunnable(SpipeData owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.notifyLoginStateChanged(owner.isLoggedIn(), 0);
    }
}
