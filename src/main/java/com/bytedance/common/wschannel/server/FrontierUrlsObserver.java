/*
 * On each change notification, has the service refresh its frontier urls first and only then open
 * the connection, so the open always runs after the refresh.
 */
package com.bytedance.common.wschannel.server;

import android.database.ContentObserver;
import android.os.Handler;

/** New frontier urls: reread them and connect. */
class FrontierUrlsObserver extends ContentObserver {
    private final WsChannelService service;

    FrontierUrlsObserver(WsChannelService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        service.refreshFrontierUrls();
        service.openConnection();
    }
}
