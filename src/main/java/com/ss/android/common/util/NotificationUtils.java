/*
 * Reports whether notifications are enabled for the app, using the support library's compatibility
 * check.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.bytedance.common.utility.Logger;

public class NotificationUtils {
    public static boolean isNotificationEnabled(Context context) {
        // Starts as true, so any exception gives true.
        boolean enabled = true;
        try {
            NotificationManagerCompat compat = NotificationManagerCompat.from(context);
            if (Logger.debug()) {
                StringBuilder stringBuilder = new StringBuilder("NotificationSettingSwitch: ");
                // The extra lookup happens only when debug logging is on.
                Logger.d("NotificationUtils", stringBuilder.append(compat.areNotificationsEnabled() ? "Open" : "Close").toString());
            }
            enabled = compat.areNotificationsEnabled();
        } catch (Throwable th) {
        }
        return enabled;
    }
}
