package com.bytedance.common.wschannel.server;

import org.json.JSONObject;

/** What the push connection reports to the channel service. */
public interface ConnectionListener {
    /** A frame received from the server. */
    void enqueueMessage(byte[] data);

    /** {type, state, url} after the connection changed. */
    void notifyConnectionInfo(JSONObject info);
}
