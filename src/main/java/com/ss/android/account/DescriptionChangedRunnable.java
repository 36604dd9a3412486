package com.ss.android.account;

/**
 * Tells the login listeners that the description changed.
 */
class DescriptionChangedRunnable extends AvatarChangedRunnable {
    DescriptionChangedRunnable(SpipeData owner) {
        super(owner);
    }
}
