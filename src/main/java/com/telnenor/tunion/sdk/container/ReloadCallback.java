/*
 * Reloads the container's web view when the swipe-refresh helper reports a pull. It does nothing
 * once release has nulled the web view.
 */
package com.telnenor.tunion.sdk.container;

import com.telnenor.tunion.sdk.container.web.SwipeRefreshHelper;

class ReloadCallback implements SwipeRefreshHelper.RefreshCallback {
    final TUnionContainerView container;

    ReloadCallback(TUnionContainerView container) {
        this.container = container;
    }

    @Override
    public void onRefresh() {
        if (container.webView != null) {
            container.webView.reload();
        }
    }
}
