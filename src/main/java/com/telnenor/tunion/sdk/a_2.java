package com.telnenor.tunion.sdk;

import android.content.Context;

/**
 * Entry point of the union SDK for the host.
 */
public class a_2 {
    private static final a_2 sInstance = new a_2();

    /**
     * Sets the SDK up with the host's union app key and secret.
     */
    public static void a(Context context, String appKey, String appSecret) {
        ServiceLocator.getInstance().init(context, appKey, appSecret);
    }

    public static a_2 a() {
        return sInstance;
    }

    /**
     * The service registered for the type, or null.
     */
    public <T> T a(Class<T> type) {
        return ServiceLocator.getInstance().getService(type);
    }
}
