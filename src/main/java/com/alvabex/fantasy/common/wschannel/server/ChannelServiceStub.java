/*
 * Implements the binder interface that the service returns from onBind, turning remote start, stop
 * and app-state calls into ChannelPushManager calls. Receiver registration and removal are posted
 * to the service's main-thread handler, and startChannel also starts the dispatch thread.
 */
package com.alvabex.fantasy.common.wschannel.server;

import com.bytedance.common.utility.Logger;
import com.alvabex.fantasy.common.wschannel.ChannelRemoteService;
import com.alvabex.fantasy.common.wschannel.model.ChannelConfig;

class ChannelServiceStub extends ChannelRemoteService.Stub {
    final FantasyChannelService service;

    ChannelServiceStub(FantasyChannelService service) {
        super();
        this.service = service;
    }

    /**
     * Stores the config before connecting, because handleMessage reads it for routing. When
     * already connected, only the config is replaced and no receiver or thread is started. A null
     * config does nothing.
     */
    @Override
    public void startChannel(ChannelConfig config) {
        if (config != null) {
            service.channelConfig = config;

            ChannelPushManager channelPushManager = ChannelPushManager.getInstance(service);

            if (!channelPushManager.isConnected()) {
                try {
                    channelPushManager.openConnection(config, service);
                } catch (Throwable ignore) {
                }

                service.mainHandler.post(new RegisterReceiverTask(this));
                service.startDispatchThread();
            }
        }
    }

    @Override
    public void stopChannel() {
        Logger.d("fantasy_WsChannelSdk", "FantasyChannelService unregister");

        // Clearing the config makes handleMessage drop any payloads still queued.
        service.channelConfig = null;
        try {
            ChannelPushManager.getInstance(service).stopConnection();
        } catch (Throwable ignore) {
        }

        service.mainHandler.post(new UnregisterReceiverTask(this));
    }

    @Override
    public void onAppStateUpdate(int appState) {
        Logger.d("fantasy_WsChannelSdk", "FantasyChannelService undate state: " + appState);
        ChannelPushManager.getInstance(service).onAppStateChanged(appState);
    }
}
