/*
 * Scroll listener for the more-method login drawer. Only the start of a scroll has an effect; the
 * end and progress callbacks are empty.
 */
package com.ss.android.account.v2.view;

import com.ss.android.account.customview.slidingdrawer.SuperSlidingDrawer;
import com.ss.android.account.widget.LoginNavigator;

class MoreMethodLoginDrawerListener implements SuperSlidingDrawer.OnDrawerScrollListener {
    final MoreMethodLoginActivity activity;

    MoreMethodLoginDrawerListener(MoreMethodLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStarted() {
        // While started is false, the keyboard is hidden as soon as dragging begins; the confirm
        // path sets the flag and hides it with a delay instead.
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
