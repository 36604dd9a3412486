package com.bytedance.common.wschannel.server;

import com.bytedance.common.utility.thread.ThreadTask;

/** Reads the frontier urls and opens the connection off the main thread. */
class OpenConnectionTask extends ThreadTask {
    private final WsChannelService service;

    OpenConnectionTask(WsChannelService service, String name) {
        super(name);
        this.service = service;
    }

    @Override
    public void run() {
        try {
            service.refreshFrontierUrls();
            service.tryOpenConnection();
        } finally {
            service.openingConnection.set(false);
        }
    }
}
