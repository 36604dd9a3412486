/*
 * Static entry points that start or stop the shared push channel through PushClientManager.
 */
package com.ss.android.pushmanager.client;

import android.content.Context;

public class PushMessageClient {

    public static void start(Context context) {
        PushClientManager.getInstance().start();
    }

    public static void stop(Context context) {
        PushClientManager.getInstance().stop();
    }
}
