/*
 * Receives the local push broadcast and, when the action matches and the config gates allow it,
 * passes the carried message text to the event logger as source 101.
 */
package com.ss.android.newmedia.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.DeviceUtils;
import com.ss.android.newmedia.AppData;

public class LocalPushCacheReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) {
            return;
        }

        // Bails out for any other action, when the video main local push switch is off, or when
        // the device package check returns true.
        if (!"com.ss.android.newmedia.message.localpush".equals(intent.getAction()) ||
                !MessageConfig.getInstance().isVideoMainLocalPushEnabled() ||
                DeviceUtils.isPackageAllowed(context)) {
            return;
        }

        String msg = intent.getStringExtra("local_push_data");
        Logger.d("LocalPushCacheReceiver", "onReceive: " + msg);
        MessageEventLogger.handleMessage(context, msg, AppData.getInstance(), 101,
                null);
    }
}
