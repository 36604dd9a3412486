/*
 * Confirm tap on the more-method login screen. It sets started, so the drawer's scroll listener
 * skips hiding the keyboard, closes the drawer, and schedules that hiding 300 ms later.
 */
package com.ss.android.account.v2.view;

import android.view.View;

class MoreMethodLoginConfirmClickListener implements View.OnClickListener {
    final MoreMethodLoginActivity activity;

    MoreMethodLoginConfirmClickListener(MoreMethodLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.started = true;
        activity.drawer.animateClose();
        activity.handler.postDelayed(new MoreMethodLoginDrawerOpenTask(this), 300L);
    }
}
