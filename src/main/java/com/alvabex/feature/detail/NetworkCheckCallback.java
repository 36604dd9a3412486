/*
 * Adapts VideoLayoutUtils.runIfNetworkAvailable to the detail page. With no network it shows the
 * network_unavailable toast on the page's app context. With a network it runs the retry action
 * given at construction.
 */
package com.alvabex.feature.detail;

import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

class NetworkCheckCallback implements VideoLayoutUtils.NetworkCallback {
    final VideoDetailPage detail;
    final Runnable retryAction;

    NetworkCheckCallback(VideoDetailPage page, Runnable retryAction) {
        detail = page;
        this.retryAction = retryAction;
    }

    @Override
    public void onNetworkUnavailable() {
        ToastUtils.showToast(detail.appContext, R.string.network_unavailable);
    }

    @Override
    public void onNetworkAvailable() {
        retryAction.run();
    }
}
