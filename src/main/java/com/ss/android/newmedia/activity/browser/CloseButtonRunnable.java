/*
 * Makes BrowserActivity's close-all button visible when run; onBackPressed posts it with a 300 ms
 * delay.
 */
package com.ss.android.newmedia.activity.browser;

import android.view.View;

class CloseButtonRunnable implements Runnable {

    final BrowserActivity activity;

    CloseButtonRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.closeAllView.setVisibility(View.VISIBLE);
    }
}
