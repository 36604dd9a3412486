/*
 * Broadcast receiver for notification taps. createIntent packs an InstallInfo's server JSON, local
 * apk path and notify type into an explicit intent; onReceive rebuilds the InstallInfo from those
 * extras and starts two tasks with it.
 */
package com.ss.android.derivative;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ss.android.derivative.bean.InstallInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the tap on a derivative-app notification: reports it to the server and installs the
 * apk.
 */
public class NotificationActionBroadcastReceiver extends BroadcastReceiver {
    static final String ACTION = "com.ss.android.derivative.ACTION_NOTIFICATION_CLICK";

    public static Intent createIntent(Context context, InstallInfo info) {
        Intent intent = new Intent(ACTION);
        // setClass makes the intent explicit, so only this receiver gets it.
        intent.setClass(context, NotificationActionBroadcastReceiver.class);
        intent.putExtra("install_info", info.json);
        intent.putExtra("local_path", info.packageLocalPath);
        intent.putExtra("notify_type", info.notifyType);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String json = intent.getStringExtra("install_info");
        // A missing or malformed JSON extra ends the broadcast silently.
        if (json == null) {
            return;
        }
        InstallInfo info;
        try {
            info = InstallInfo.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return;
        }
        // fromJson does not read these two fields, so they are restored from their own extras.
        info.packageLocalPath = intent.getStringExtra("local_path");
        info.notifyType = intent.getIntExtra("notify_type", 0);
        new PushIconEnableTask(this, context, info).execute();
        new LocalPathTask(this, context, info).execute();
    }
}
