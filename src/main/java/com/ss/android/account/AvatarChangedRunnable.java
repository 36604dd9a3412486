package com.ss.android.account;

/**
 * Tells the login listeners that the avatar (or, as DescriptionChangedRunnable, the description) changed.
 */
class AvatarChangedRunnable implements Runnable {
    private final SpipeData owner;

    AvatarChangedRunnable(SpipeData owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.notifyLoginStateChanged(owner.isLoggedIn(), 0);
    }
}
