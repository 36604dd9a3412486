/*
 * Deferred task, posted by the confirm listener, that hides the soft keyboard for the login
 * activity it reaches through that listener.
 */
package com.ss.android.account.v2.view;

import com.ss.android.account.widget.LoginNavigator;

class AccountLoginConfirmDelayTask implements Runnable {
    final AccountLoginConfirmClickListener listener;

    AccountLoginConfirmDelayTask(AccountLoginConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LoginNavigator.hideSoftInput(listener.activity);
    }
}
