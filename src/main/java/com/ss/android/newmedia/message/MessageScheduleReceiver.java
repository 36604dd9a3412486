package com.ss.android.newmedia.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Woken by the schedule services; starts the periodic message fetches.
 */
public class MessageScheduleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            context.startService(new Intent(context, TimelyService.class));
            if (MessageConfig.getInstance().isVideoMainLocalPushEnabled()) {
                context.startService(new Intent(context, LocalPushCacheService.class));
            }
        } catch (Throwable e) {
            // background start not allowed now; the next schedule tries again
        }
    }
}
