/*
 * Keeps one process-wide listener in a volatile field and forwards connection changes, received
 * messages and library-load requests to it. register replaces any earlier listener and does not
 * keep the Context. Each forwarder reads the field once into a local, so a concurrent register
 * cannot swap the listener between the null check and the call. Events that arrive before any
 * registration are dropped.
 */
package com.alvabex.fantasy.common.wschannel.manager;

import android.content.Context;

import com.alvabex.fantasy.common.wschannel.listener.WsChannelListener;
import com.alvabex.fantasy.common.wschannel.model.FantasyChannelMsg;
import com.alvabex.fantasy.common.wschannel.model.FantasyConnectionState;

import org.json.JSONObject;

/**
 * Hands channel events of this process to the listener that the host registered.
 */
public class ChannelManager {
    private static final ChannelManager sInstance = new ChannelManager();

    private volatile WsChannelListener listener;

    public static ChannelManager getInstance() {
        return sInstance;
    }

    public void register(Context context, WsChannelListener listener) {
        this.listener = listener;
    }

    public void onConnectionChanged(FantasyConnectionState state, JSONObject param) {
        WsChannelListener l = listener;
        if (l != null) {
            l.onConnectionStateChanged(state, param);
        }
    }

    public void onMessage(FantasyChannelMsg msg) {
        WsChannelListener l = listener;
        if (l != null) {
            l.onMessageReceived(msg);
        }
    }

    /**
     * Loads through the listener; without one the library counts as not loaded.
     */
    public boolean loadLibrary(String name) {
        WsChannelListener l = listener;
        return l != null && l.loadLibrary(name);
    }
}
