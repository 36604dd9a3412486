/*
 * Completes the deferred notification-view log from trackClick. When the phone state arrives, it
 * adds the state to the already-built flag JSON under phone_state and logs news_notify_view.
 */
package com.ss.android.newmedia.message;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

final class PhoneStateCallback implements PhoneStateHelper.PhoneStateListener {
    final JSONObject jsonObject;
    final Context context;
    final int msgId;
    final int messageFrom;


    PhoneStateCallback(JSONObject jsonObject, Context context, int msgId, int messageFrom) {
        this.jsonObject = jsonObject;
        this.context = context;
        this.msgId = msgId;
        this.messageFrom = messageFrom;
    }


    @Override
    public void onPhoneStateChanged(JSONObject result) {
        try {
            jsonObject.put("phone_state", result);
        } catch (JSONException e) {

        }
        // A failed put is ignored, so the event is still logged, without the state.
        MessageEventLogger.logEvent(context, "news_notify_view", msgId, messageFrom, jsonObject);
    }
}
