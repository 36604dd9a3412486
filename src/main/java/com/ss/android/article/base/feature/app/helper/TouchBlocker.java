package com.ss.android.article.base.feature.app.helper;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on the error view in showError, so taps meant for it never reach the page.
 */
class TouchBlocker implements View.OnTouchListener {
    final NoNetworkWebViewClient owner;

    TouchBlocker(NoNetworkWebViewClient client) {
        this.owner = client;
    }

    // Consumes every touch so it does not reach the page behind the error view.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
