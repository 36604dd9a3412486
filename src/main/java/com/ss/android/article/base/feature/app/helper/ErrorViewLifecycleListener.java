/*
 * Lifecycle hook that NoNetworkWebViewClient adds to its hosting screen; when that screen is
 * destroyed it unregisters the client's theme-change listener from the event bus.
 */
package com.ss.android.article.base.feature.app.helper;

import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.event.EventBus;
import com.ss.android.theme.ThemeEvents;

class ErrorViewLifecycleListener extends LifecycleCallbacks.SimpleCallbacks {
    final NoNetworkWebViewClient owner;

    ErrorViewLifecycleListener(NoNetworkWebViewClient client) {
        super();
        this.owner = client;
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(ThemeEvents.THEME_CHANGED, this.owner.refreshCallback);
    }
}
