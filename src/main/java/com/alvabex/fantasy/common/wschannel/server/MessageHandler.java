/*
 * The callback contract ChannelPushManager uses to hand raw payloads and JSON connection events
 * upward.
 */
package com.alvabex.fantasy.common.wschannel.server;

import org.json.JSONObject;

interface MessageHandler {

    void onPayload(byte[] payload);

    void onConnectionEvent(JSONObject event);
}
