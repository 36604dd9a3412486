/*
 * Posts a notification for a suggested app whose tap sends the install broadcast to
 * NotificationActionBroadcastReceiver.
 */
package com.ss.android.derivative.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ss.android.derivative.NotificationActionBroadcastReceiver;
import com.ss.android.derivative.bean.InstallInfo;

public class NotificationUtil {
    private static final String CHANNEL_ID = "derivative";

    /**
     * Offers the app in a notification; tapping it asks NotificationActionBroadcastReceiver to
     * install the apk.
     */
    public static void showNotification(Context context, InstallInfo info) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null || info == null) {
            return;
        }
        Intent intent = NotificationActionBroadcastReceiver.createIntent(context, info);
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with the same
        // request code; FLAG_IMMUTABLE exists from API 23 and is required when targeting API 31 or
        // later.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // The package name's hash is both request code and notification id, so a second call for
        // the same package updates its notification and pending intent instead of adding another.
        PendingIntent pending = PendingIntent.getBroadcast(context, info.packageName.hashCode(), intent, flags);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification needs a channel; creating one with an existing id does
            // not make a second channel.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Title and icon are the host app's own label and icon; the text is the package name.
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(label)
                .setContentText(info.packageName)
                .setAutoCancel(true)
                .setContentIntent(pending);
        nm.notify(info.packageName.hashCode(), builder.build());
    }
}
