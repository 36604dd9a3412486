/*
 * Handles intents from the channel service one at a time on the IntentService worker thread. A
 * payload extra that unparcels as a WsChannelMsg goes to the host proxy's sendMessage. A
 * connection extra is JSON: its state is stored in WsChannelState and then passed, with its type
 * and url, to dispatchJson. A send result is only logged, and any exception is logged instead of
 * thrown.
 */
package com.bytedance.common.wschannel.client;

import android.app.IntentService;
import android.content.Intent;
import android.os.Parcelable;

import com.bytedance.common.newmedia.wschannel.ConnectionState;
import com.bytedance.common.newmedia.wschannel.WsChannelHostProxy;
import com.bytedance.common.newmedia.wschannel.WsChannelState;
import com.bytedance.common.newmedia.wschannel.event.ConnectionEvent;
import com.bytedance.common.newmedia.wschannel.model.WsChannelMsg;
import com.bytedance.common.utility.Logger;

import org.json.JSONObject;

/**
 * Receives what the channel service delivers to the app: payloads go to the host's sendMessage,
 * connection changes to its dispatchJson.
 */
public class WsClientService extends IntentService {

    public WsClientService() {
        super("WsClientService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents without an action are ignored.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        try {
            switch (intent.getAction()) {
                case "com.bytedance.article.wschannel.receive.payload": {
                    // Without this class loader the payload extra could not be unparcelled into
                    // WsChannelMsg.
                    intent.setExtrasClassLoader(WsChannelMsg.class.getClassLoader());
                    Parcelable msg = intent.getParcelableExtra("payload");
                    // A missing or different Parcelable is dropped without any report.
                    if (msg instanceof WsChannelMsg) {
                        WsChannelHostProxy.getInstance().sendMessage((WsChannelMsg) msg);
                    }
                    break;
                }
                case "com.bytedance.article.wschannel.receive.connection": {
                    // A missing or malformed "connection" extra throws here and is caught below,
                    // so neither state nor dispatch changes.
                    JSONObject json = new JSONObject(intent.getStringExtra("connection"));
                    // A missing "state" gives -1 to fromValue, and a missing "type" passes -1 to
                    // the event.
                    ConnectionState state = ConnectionState.fromValue(json.optInt("state", -1));
                    // Stored before dispatch, so code that reads WsChannelState during
                    // dispatchJson sees the new state.
                    WsChannelState.setConnectionState(state);
                    WsChannelHostProxy.getInstance().dispatchJson(
                            new ConnectionEvent(state, json.optInt("type", -1), json.optString("url")), json);
                    break;
                }
                case "com.bytedance.article.wschannel.send.payload":
                    Logger.d("WsChannelSdk", "send result = " + intent.getBooleanExtra("send_result", false)
                            + " payload_md5 = " + intent.getStringExtra("payload_md5"));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Catches every exception so one bad intent cannot stop the service from handling
            // later ones.
            Logger.w("WsChannelSdk", "WsClientService: " + e);
        }
    }
}
