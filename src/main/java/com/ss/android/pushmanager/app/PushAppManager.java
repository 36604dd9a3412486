package com.ss.android.pushmanager.app;

import android.content.Context;

import com.ss.android.pushmanager.client.PushClientManager;

public class PushAppManager {

    /**
     * Starts the push channel of the app's main process once its settings are loaded.
     */
    public static void init(Context context) {
        if (PushClientManager.getInstance().isPushAllowed(context)) {
            PushClientManager.getInstance().start();
        }
    }
}
