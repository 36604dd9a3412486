/*
 * Runnable that animates the more-method login activity's sliding drawer open when it runs.
 */
package com.ss.android.account.v2.view;

class MoreMethodLoginDelayTask implements Runnable {
    final MoreMethodLoginActivity activity;

    MoreMethodLoginDelayTask(MoreMethodLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.drawer.animateOpen();
    }
}
