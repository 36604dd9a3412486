/*
 * Runs when the login activity's sliding drawer finishes closing. It may broadcast a quit event,
 * then clears the current fragment's visible hint unless the activity is already finished, and
 * then ends the activity.
 */
package com.ss.android.account.v2.view;

import android.os.Build;

import com.ss.android.account.bus.event.LoginQuitEvent;
import com.ss.android.account.customview.slidingdrawer.SuperSlidingDrawer;
import com.ss.android.messagebus.MessageBus;

class AccountLoginCloseListener implements SuperSlidingDrawer.OnDrawerCloseListener {
    final AccountLoginActivity activity;

    AccountLoginCloseListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed() {
        // A LoginQuitEvent is posted only when the activity is not already finishing and no
        // give-up dialog is showing.
        if (!activity.finishing && !activity.giveUpShown) {
            MessageBus.post(new LoginQuitEvent());
        }
        if (!activity.finished) {
            activity.setCurrentFragmentVisibleHint(false);
        }
        // From Lollipop on, finishAfterTransition lets an exit transition play before the activity
        // ends; older releases fall back to plain finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAfterTransition();
        } else {
            activity.finish();
        }
    }
}
