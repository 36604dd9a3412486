/*
 * Sits between the web view's chrome client and the client's callback. It forwards titles,
 * progress and page-finished events and also adjusts the container's swipe-refresh helper. Each
 * forward is skipped when the client callback is null, so the container still works with no client
 * attached.
 */
package com.telnenor.tunion.sdk.container;

import com.telnenor.tunion.sdk.container.web.WebCallback;

class ContainerClientProxy extends WebCallback {
    final TUnionContainerView container;
    final WebCallback clientCallback;

    ContainerClientProxy(TUnionContainerView container, WebCallback clientCallback) {
        this.container = container;
        this.clientCallback = clientCallback;
    }

    @Override
    public void onTitleReceived(String title) {
        if (container.toolbar != null) {
            // Swipe is turned off when a title arrives; the scroll forwarder turns it back on once
            // the page is scrolled to the top.
            container.toolbar.setSwipeEnabled(false);
        }

        if (clientCallback != null) {
            clientCallback.onTitleReceived(title);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        if (clientCallback != null) {
            clientCallback.onProgressChanged(newProgress);
        }

        {// stop the refresh indicator once any progress is reported
            // Any positive progress ends the refresh spinner.
            if (newProgress > 0
                    && container.toolbar != null) {
                container.toolbar.setRefreshing(false);
            }
        }
    }

    @Override
    public void onPageFinished() {
        if (clientCallback != null) {
            clientCallback.onPageFinished();
        }
    }
}
