package com.alvabex.fantasy.common.wschannel.listener;

import com.alvabex.fantasy.common.wschannel.model.FantasyChannelMsg;
import com.alvabex.fantasy.common.wschannel.model.FantasyConnectionState;

import org.json.JSONObject;

/**
 * The host's side of the channel: connection changes, routed messages and native library loading.
 */
public interface WsChannelListener {

    void onConnectionStateChanged(FantasyConnectionState connectionState, JSONObject param);

    void onMessageReceived(FantasyChannelMsg message);

    boolean loadLibrary(String name);
}
