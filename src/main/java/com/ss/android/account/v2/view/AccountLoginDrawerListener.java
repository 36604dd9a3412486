/*
 * Scroll listener for the login activity's drawer. Only the start of a scroll has an effect; the
 * other two callbacks are empty.
 */
package com.ss.android.account.v2.view;

import com.ss.android.account.customview.slidingdrawer.SuperSlidingDrawer;
import com.ss.android.account.widget.LoginNavigator;

class AccountLoginDrawerListener implements SuperSlidingDrawer.OnDrawerScrollListener {
    final AccountLoginActivity activity;

    AccountLoginDrawerListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStarted() {
        // While started is false, the keyboard is hidden as soon as dragging begins; the confirm
        // path sets the flag and hides it later instead.
        if (!activity.started) {
            LoginNavigator.hideSoftInput(activity);
        }
    }

    @Override
    public void onScrollEnded() {

    }

    @Override
    public void onScrolling(int scrollState, float progress) {

    }
}
