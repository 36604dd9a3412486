/*
 * Injects the fix script into the fragment's web view, then reposts itself once 200 ms later, so
 * the script runs twice in total; nothing happens once the view is no longer valid.
 */
package com.ss.android.article.common;

import com.ss.android.common.app.BaseApplication;

class CoverRetryRunnable implements Runnable {
    final WebBrowserFragment fragment;

    private int retryCount;

    CoverRetryRunnable(WebBrowserFragment fragment) {
        this.fragment = fragment;
        retryCount = 0;
    }

    @Override
    public void run() {
        if (!fragment.isViewValid()) {
            return;

        }
        WebBrowserFragment.injectFixScript(fragment.ssWebView);

        if(retryCount<=0) {
            retryCount++;
            BaseApplication.getMainHandler().postDelayed(this, 200);
        }
    }
}
