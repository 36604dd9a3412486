/*
 * Runnable that animates the login activity's sliding drawer open when it runs.
 */
package com.ss.android.account.v2.view;

class AccountLoginDelayTask implements Runnable {
    final AccountLoginActivity activity;

    AccountLoginDelayTask(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.drawer.animateOpen();
    }
}
