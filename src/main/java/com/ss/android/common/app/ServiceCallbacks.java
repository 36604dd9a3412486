package com.ss.android.common.app;

import android.app.Service;

/** An optional callback that is told when the batch action service starts. */
public class ServiceCallbacks {

    public interface Callback {
        void onServiceCreate(Service service);
    }

    private static Callback sCallback;

    public static Callback getCallback() {
        return sCallback;
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }
}
