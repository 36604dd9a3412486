package com.ss.android.newmedia;

import android.content.Intent;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.newmedia.message.MessageScheduleReceiver;

/**
 * Work started once the main screen has finished its own startup: the first round of message
 * fetches.
 */
public class ExtraInitializer {
    public static void init() {
        BaseApplication app = BaseApplication.getInstance();
        app.sendBroadcast(new Intent(app, MessageScheduleReceiver.class));
    }
}
