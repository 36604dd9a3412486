/*
 * Keeps one process-wide map from a service interface to its implementation. TUnionSDK.init
 * reaches init here, which sets up TradeManager with the application context and then fills in the
 * default jump handler and browser launcher; JumpContext.prepare calls registerDefaults alone.
 * Defaults only fill empty slots, so a service the host registered earlier is kept, while register
 * always replaces.
 */
package com.telnenor.tunion.sdk;

import android.content.Context;

import com.telnenor.tunion.sdk.container.WebviewLauncher;
import com.telnenor.tunion.sdk.handler.JumpHandler;
import com.telnenor.tunion.sdk.jump.TUnionJumpHandler;
import com.telnenor.tunion.sdk.service.ActivityLauncher;
import com.telnenor.tunion.trade.TradeManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The services of the union SDK by their interface: its own jump handler and browser, and what the
 * host adds.
 */
public class ServiceLocator {
    private static final ServiceLocator sInstance = new ServiceLocator();
    private static final String USER_AGENT = "TUnionSDK/1.0";

    /**
     * ConcurrentHashMap, so lookups and registrations from different threads need no lock of their
     * own.
     */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<Class<?>, Object>();

    public static ServiceLocator getInstance() {
        return sInstance;
    }

    void init(Context context, String appKey, String appSecret) {
        TradeManager.getInstance().init(context.getApplicationContext(), appKey, appSecret);
        registerDefaults();
    }

    /**
     * Registers the SDK's own services where none is registered yet.
     */
    public synchronized void registerDefaults() {
        if (!services.containsKey(JumpHandler.class)) {
            TUnionJumpHandler jumpHandler = new TUnionJumpHandler();
            services.put(JumpHandler.class, jumpHandler);
        }
        if (!services.containsKey(ActivityLauncher.class)) {
            services.put(ActivityLauncher.class, new WebviewLauncher());
        }
    }

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public <T> T getService(Class<T> type) {
        // Returns null when nothing is registered for the type; cast checks the stored object
        // against the requested class.
        return type.cast(services.get(type));
    }

    public <T> T get(Class<T> type) {
        return getService(type);
    }

    public String getUserAgent() {
        return USER_AGENT;
    }
}
