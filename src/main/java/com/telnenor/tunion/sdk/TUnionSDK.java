package com.telnenor.tunion.sdk;

import android.content.Context;

/**
 * Entry point of the union SDK for the host.
 */
public class TUnionSDK {
    private static final TUnionSDK sInstance = new TUnionSDK();

    /**
     * Sets the SDK up with the host's union app key and secret.
     */
    public static void init(Context context, String appKey, String appSecret) {
        ServiceLocator.getInstance().init(context, appKey, appSecret);
    }

    public static TUnionSDK getInstance() {
        return sInstance;
    }

    /**
     * The service registered for the type, or null.
     */
    public <T> T getService(Class<T> type) {
        return ServiceLocator.getInstance().getService(type);
    }
}
