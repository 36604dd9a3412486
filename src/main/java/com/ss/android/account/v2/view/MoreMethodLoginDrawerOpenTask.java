/*
 * Deferred task, posted by the confirm listener, that hides the soft keyboard for the more-method
 * login activity it reaches through that listener.
 */
package com.ss.android.account.v2.view;

import com.ss.android.account.widget.LoginNavigator;

class MoreMethodLoginDrawerOpenTask implements Runnable {
    final MoreMethodLoginConfirmClickListener listener;

    MoreMethodLoginDrawerOpenTask(MoreMethodLoginConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LoginNavigator.hideSoftInput(listener.activity);
    }
}
