/*
 * A process-wide singleton that keeps the push config in a volatile field and passes a derivative
 * config on to DerivativeManager, which it gets through the application context.
 */
package com.ss.android.pushmanager;

import android.content.Context;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.derivative.DerivativeManager;
import com.ss.android.derivative.api.DerivativeConfig;
import com.ss.android.pushmanager.app.PushAppConfig;

/**
 * Hands the app's configuration to the push module and to the derivative-app module that rides
 * on it.
 */
public class PushManagerProxy {
    private static final PushManagerProxy INSTANCE = new PushManagerProxy();
    /**
     * Volatile so that a config written on one thread is seen by readers on other threads.
     */
    private volatile PushAppConfig config;

    public static PushManagerProxy getInstance() {
        return INSTANCE;
    }

    public void setConfig(PushAppConfig config) {
        this.config = config;
    }

    public void setDerivativeSdk(DerivativeConfig derivativeConfig) {
        Context context = BaseApplication.getAppContext();
        // A null config, or an app context not yet set, makes the call do nothing instead of
        // failing.
        if (derivativeConfig != null && context != null) {
            DerivativeManager.getInstance(context).setConfig(derivativeConfig);
        }
    }
}
