package com.ss.android.pushmanager.client;

import android.content.Context;

public class PushServiceClient {

    /**
     * Lets go of the push channel when the app's main screen goes away.
     */
    public static void release(Context context) {
        PushClientManager.getInstance().stop();
    }
}
