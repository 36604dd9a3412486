/*
 * Handles the login activity's confirm control. It either finishes a completed login, asks whether
 * to give up an ongoing registration, or closes the drawer.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.bus.event.LoginSuccessEvent;
import com.ss.android.messagebus.MessageBus;

class AccountLoginConfirmClickListener implements View.OnClickListener {
    final AccountLoginActivity activity;

    AccountLoginConfirmClickListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A shown perfect-info page wins over an in-progress registration, and a registration
        // shows the give-up dialog instead of closing.
        if (activity.isPerfectInfoShown()) {
            MessageBus.post(new LoginSuccessEvent());
        } else if (activity.registerStarted) {
            activity.showGiveUpDialog();
        } else {
            // Setting started before animateClose stops AccountLoginDrawerListener from hiding the
            // keyboard itself; the delayed task hides it 300 ms later.
            activity.started = true;
            activity.drawer.animateClose();
            activity.handler.postDelayed(new AccountLoginConfirmDelayTask(this), 300L);
        }
    }
}
