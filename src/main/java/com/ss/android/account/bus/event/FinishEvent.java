package com.ss.android.account.bus.event;

/**
 * Asks the login screen to finish; closeDrawer animates the drawer closed first.
 */
public class FinishEvent {
    public final boolean closeDrawer;

    public FinishEvent(boolean closeDrawer) {
        this.closeDrawer = closeDrawer;
    }
}
