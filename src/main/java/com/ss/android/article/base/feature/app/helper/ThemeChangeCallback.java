/*
 * Event-bus listener that repaints the error view's background through the client's
 * applyBackground when a theme change is posted.
 */
package com.ss.android.article.base.feature.app.helper;

import com.ss.android.common.event.EventListener;

class ThemeChangeCallback implements EventListener {
    final NoNetworkWebViewClient owner;

    ThemeChangeCallback(NoNetworkWebViewClient client) {
        this.owner = client;
    }

    @Override
    public Object onEvent(Object... objects) {
        // Acts only when the first argument is a Boolean, whatever its value; the return value is
        // always null.
        if (objects != null && objects.length > 0 && (objects[0] instanceof Boolean)) {
            this.owner.applyBackground();
        }
        return null;
    }
}
