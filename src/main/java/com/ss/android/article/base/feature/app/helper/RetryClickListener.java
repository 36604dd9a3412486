/*
 * Click handler for the error view's retry button: it clears the client's recorded error and
 * reloads the WebView that holds the error view.
 */
package com.ss.android.article.base.feature.app.helper;

import android.view.View;
import android.webkit.WebView;

class RetryClickListener implements View.OnClickListener {
    final NoNetworkWebViewClient owner;

    RetryClickListener(NoNetworkWebViewClient client) {
        this.owner = client;
    }

    @Override
    public void onClick(View view) {
        // With lastErrorCode back at 0, a clean reload lets onPageFinished hide the view, and a
        // repeat of the earlier error code is no longer skipped by showError.
        this.owner.lastErrorCode = 0;
        ((WebView) this.owner.errorView.getParent()).reload();
    }
}
