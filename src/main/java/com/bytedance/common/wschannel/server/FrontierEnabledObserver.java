package com.bytedance.common.wschannel.server;

import android.database.ContentObserver;
import android.os.Handler;

/** The remote switch changed: open or stop the connection to match. */
class FrontierEnabledObserver extends ContentObserver {
    private final WsChannelService service;

    FrontierEnabledObserver(WsChannelService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        service.refreshConnection();
    }
}
