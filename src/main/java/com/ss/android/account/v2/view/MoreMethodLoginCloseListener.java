/*
 * When the more-method login drawer finishes closing, ends the activity. It uses
 * finishAfterTransition from Lollipop on, so an exit transition can run, and plain finish on older
 * releases.
 */
package com.ss.android.account.v2.view;

import android.os.Build;

import com.ss.android.account.customview.slidingdrawer.SuperSlidingDrawer;

class MoreMethodLoginCloseListener implements SuperSlidingDrawer.OnDrawerCloseListener {
    final MoreMethodLoginActivity activity;

    MoreMethodLoginCloseListener(MoreMethodLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAfterTransition();
        } else {
            activity.finish();
        }
    }
}
