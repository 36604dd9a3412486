/*
 * Each start sends one TimelyMessageRequest for a channel and gives TimelyMessageListener this
 * service and the channel. handleResponse shows each message of a successful reply through
 * MessageEventLogger.handleMessage and passes the channel as its source.
 */
package com.ss.android.newmedia.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.newmedia.ActionUrls;
import com.ss.android.newmedia.AppData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the time-sensitive messages of a channel and shows them.
 */
public class TimelyService extends Service {
    private static final int CHANNEL_DEFAULT = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent falls back to channel 0, which gives the url ending in ?channel=0.
        int channel = intent != null ? intent.getIntExtra("channel", CHANNEL_DEFAULT) : CHANNEL_DEFAULT;
        new TimelyMessageRequest(ActionUrls.TIMELY_MESSAGE_URL + "?channel=" + channel,
                new TimelyMessageListener(this, channel)).start();
        return START_NOT_STICKY;
    }

    void handleResponse(JSONObject response, int channel) {
        if (response != null && "success".equals(response.optString("message"))) {
            JSONArray messages = response.optJSONArray("data");
            if (messages != null) {
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject message = messages.optJSONObject(i);
                    if (message != null) {
                        // Each message goes through the same duplicate check as pushed messages,
                        // so one already shown is skipped.
                        MessageEventLogger.handleMessage(this, message.toString(), AppData.getInstance(), channel, null);
                    }
                }
            }
        }
        // Reached whatever the reply is, so a null or failed reply also stops the service.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
