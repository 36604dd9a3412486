package com.bytedance.common.wschannel.server;

import com.bytedance.common.utility.thread.ThreadTask;

/** Takes received frames from the service's queue and dispatches them, one at a time. */
class MessageDispatchTask extends ThreadTask {
    private final WsChannelService service;

    MessageDispatchTask(WsChannelService service, String name) {
        super(name);
        this.service = service;
    }

    @Override
    public void run() {
        WsChannelService.dispatcherIdle.set(true);
        try {
            while (!Thread.currentThread().isInterrupted()) {
                service.dispatchFrame(service.messageQueue.take());
            }
        } catch (Throwable t) {
            // interrupted: the next enqueue starts a new dispatcher
        } finally {
            WsChannelService.dispatcherIdle.set(false);
        }
    }
}
