package com.ss.android.pushmanager.thirdparty;

import android.content.Context;

/**
 * Vendor push channels. No vendor push SDK is part of this app, so no channel is available and
 * none registers.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager inst() {
        return INSTANCE;
    }

    public boolean isPushAvailable(Context context, int type) {
        return false;
    }

    public boolean registerPush(Context context, int type) {
        return isPushAvailable(context, type);
    }
}
