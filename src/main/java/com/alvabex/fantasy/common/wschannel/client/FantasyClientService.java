/*
 * Handles started-service intents that report the channel's connection state or deliver a message,
 * and forwards both to the ChannelManager singleton. A connection intent carries a JSON string
 * whose numeric "state" maps to a FantasyConnectionState. A payload intent carries a parcelled
 * FantasyChannelMsg. The service does not support binding, because onBind returns null.
 */
package com.alvabex.fantasy.common.wschannel.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.alvabex.fantasy.common.wschannel.manager.ChannelManager;
import com.alvabex.fantasy.common.wschannel.model.FantasyChannelMsg;
import com.alvabex.fantasy.common.wschannel.model.FantasyConnectionState;

import org.json.JSONObject;

public class FantasyClientService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // If the process is killed, the system does not restart the service just to hand it a null
        // intent.
        return START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {
        try {
            // A null intent gives a null action, which matches neither action, so nothing happens.
            String action = (intent == null) ? null : intent.getAction();
            if ("com.alvabex.fantasy.action.RECEIVE_CONNECTION".equals(action)) {
                String connectionInfo = intent.getStringExtra("connection");
                if (!TextUtils.isEmpty(connectionInfo)) {
                    JSONObject jsonObject = new JSONObject(connectionInfo);
                    // optInt returns 0 when "state" is missing. Any value outside 0 to 4 keeps the
                    // CONNECTION_UNKNOWN default, while for example {"state":4} maps to CONNECTED.
                    int state = jsonObject.optInt("state");
                    FantasyConnectionState fantasyConnectionState = FantasyConnectionState.CONNECTION_UNKNOWN;
                    if (state == 0) {
                        fantasyConnectionState = FantasyConnectionState.CONNECTION_UNKNOWN;
                    } else if (state == 1) {
                        fantasyConnectionState = FantasyConnectionState.CONNECTING;
                    } else if (state == 2) {
                        fantasyConnectionState = FantasyConnectionState.CONNECT_FAILED;
                    } else if (state == 3) {
                        fantasyConnectionState = FantasyConnectionState.CONNECT_CLOSED;
                    } else if (state == 4) {
                        fantasyConnectionState = FantasyConnectionState.CONNECTED;
                    }
                    if (Logger.debug()) {
                        Logger.d("fantasy_WsChannelSdk", "FantasyClientService: state = " + state + " fantasyConnectionState = " + fantasyConnectionState);
                    }
                    // Passes the whole parsed JSON along with the mapped state, so other fields
                    // reach the manager unchanged.
                    ChannelManager.getInstance().onConnectionChanged(fantasyConnectionState, jsonObject);
                }
            } else if ("com.alvabex.fantasy.action.RECEIVE_PAYLOAD".equals(action)) {
                // Sets the class loader so the Parcelable extra can be rebuilt as a
                // FantasyChannelMsg.
                intent.setExtrasClassLoader(FantasyChannelMsg.class.getClassLoader());
                FantasyChannelMsg msg = intent.getParcelableExtra("payload");
                if (msg != null) {
                    ChannelManager.getInstance().onMessage(msg);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
