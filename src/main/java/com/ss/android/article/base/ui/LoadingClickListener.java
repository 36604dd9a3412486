/*
 * Forwards a click to the CommonLoadingView's retry listener, read at click time, so a listener
 * set later still receives it; null means the click is ignored.
 */
package com.ss.android.article.base.ui;

import android.view.View;

class LoadingClickListener implements View.OnClickListener {

    final CommonLoadingView loadingView;

    LoadingClickListener(CommonLoadingView commonLoadingView) {
        this.loadingView = commonLoadingView;
    }

    @Override
    public void onClick(View view) {
        if (this.loadingView.retryClickListener != null) {
            this.loadingView.retryClickListener.onClick(view);
        }
    }
}
