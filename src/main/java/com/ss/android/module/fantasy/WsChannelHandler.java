/*
 * Listens to the Fantasy websocket channel: it logs connection state changes, forwards heartbeat
 * messages to FantasyLiveManager and loads native libraries on request. Its constructor registers
 * a PluginInstallListener with PluginHelper. That listener reads the connected flag set here on
 * the first state callback to decide whether to broadcast the plugin-installed intent.
 */
package com.ss.android.module.fantasy;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.fantasy.network.FantasyLiveManager;
import com.alvabex.fantasy.common.wschannel.listener.WsChannelListener;
import com.alvabex.fantasy.common.wschannel.model.FantasyChannelMsg;
import com.alvabex.fantasy.common.wschannel.model.FantasyConnectionState;
import com.ss.android.common.plugin.PluginHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Alvabex wschannel handler
 */
public class WsChannelHandler implements WsChannelListener {

    /**
     * An AtomicBoolean, so a write from a channel callback is visible to the plugin callback that
     * reads it; it is set true on every state change whatever the state, and nothing here resets
     * it.
     */
    final AtomicBoolean connected = new AtomicBoolean();

    public WsChannelHandler(Context context) {
        PluginHelper.addListener(new PluginInstallListener(this, context));
    }

    @Override
    public void onConnectionStateChanged(FantasyConnectionState connectionState, JSONObject param) {
        Logger.d("FantasyChannelSdk", connectionState == null ? "null" : connectionState.name());
        connected.set(true);
    }

    @Override
    public void onMessageReceived(FantasyChannelMsg message) {
        if (message == null) {
            return;
        }
        // Only service 9 / method 9 is forwarded to the live manager
        if (9 == message.getService() && 9 == message.getMethod()) {
            FantasyLiveManager.getInstance().onReceiveWsHeartbeat(message.getPayload());
        }
    }

    @Override
    public boolean loadLibrary(String name) {
        // A failed load is caught, its stack trace is printed and false is returned instead of an
        // exception being thrown.
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
