/*
 * Takes a raw push payload through MessageParser, a duplicate check against AppData's stored
 * message records, NotificationClickHelper's intent and a system notification. It then counts and
 * logs the show, and either opens the PushNotifyView banner or plays the message sound. Every
 * logEvent overload ends in one AppLogger call under the "apn" category.
 */
package com.ss.android.newmedia.message;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.util.NotifyMessageIdStore;
import com.ss.android.newmedia.AppData;
import com.zenretor.android.R;

import org.json.JSONObject;

/**
 * Shows push messages as notifications (and as the in-app banner when asked for) and logs the
 * "apn" events of their life.
 */
class MessageEventLogger {
    private static final String CHANNEL_ID = "push";

    /**
     * Parses the message, drops one already shown, then posts its notification.
     */
    static void handleMessage(Context context, String msg, AppData appData, int from, String extra) {
        MessageParser message = MessageParser.parse(msg);
        if (context == null || message == null) {
            return;
        }
        if (appData != null) {
            // The record is saved before the notification is built, so a message dropped later for
            // a null intent or a missing NotificationManager still counts as seen, and a resend of
            // it is skipped.
            NotifyMessageIdStore.Record record = appData.obtainMessageRecord(message.msgId, System.currentTimeMillis());
            if (appData.containsMessageRecord(record)) {
                Logger.d("MessageEventLogger", "duplicate message " + message.msgId);
                return;
            }
            appData.saveMessageRecord(record);
        }
        Intent intent = NotificationClickHelper.buildIntent(context, message, message.imageType, from,
                message.mute, message.stickTop, message.animPush, extra);
        if (intent == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs for every message; creating a channel whose id already exists only updates
            // its name and keeps the user's settings.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // The message id serves as both the PendingIntent request code and the notification id, so
        // two messages keep separate click intents, while the same id posted again replaces its
        // notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(message.title)
                .setContentText(message.text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, message.msgId, intent, flags));
        // A muted message gets no default sound, vibration or lights.
        if (!message.mute) {
            builder.setDefaults(android.app.Notification.DEFAULT_ALL);
        }
        manager.notify(message.msgId, builder.build());
        if (appData != null) {
            appData.incrementNotificationShowCount();
        }
        logEvent(context, "news_notify_show", message.msgId, from, extra);
        // The banner appears only for anim_push messages while AppData allows the float window; in
        // that case no sound is played here, even for a message that is not muted.
        if (message.animPush && appData != null && appData.isShowFloatWindow()) {
            new PushNotifyView(context, message, from, extra).show();
        } else if (!message.mute) {
            PushSoundManager.getInstance(context).play(message);
        }
    }

    static void logEvent(Context context, String label, int msgId, int from) {
        logEvent(context, label, msgId, from, (JSONObject) null);
    }

    /**
     * A non-null extra is wrapped as {"extra": extra}, so "a1" gives {"extra":"a1"}; a null extra
     * passes no JSON at all.
     */
    static void logEvent(Context context, String label, int msgId, int from, String extra) {
        JSONObject json = null;
        if (extra != null) {
            json = new JSONObject();
            try {
                json.put("extra", extra);
            } catch (Exception e) {
                json = null;
            }
        }
        logEvent(context, label, msgId, from, json);
    }

    static void logEvent(Context context, String label, int msgId, int from, JSONObject extra) {
        AppLogger.onEvent(context, "apn", label, msgId, from, extra);
    }
}
