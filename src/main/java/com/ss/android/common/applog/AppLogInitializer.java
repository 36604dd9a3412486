/*
 * A single lazily made instance holds the application context (or the given context when that is
 * null). init starts AppLog with it and only then marks it done, and setAppInfo passes a provider
 * to AppLog.
 */
package com.ss.android.common.applog;

import android.content.Context;

import com.ss.android.common.AppInfoProvider;

/** Starts AppLog once network use is allowed. */
public class AppLogInitializer {

    private static AppLogInitializer sInstance;
    private final Context context;
    private boolean initialized;

    private AppLogInitializer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first caller's context is kept; later contexts are ignored.
     */
    public static synchronized AppLogInitializer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLogInitializer(context);
        }
        return sInstance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init() {
        AppLog.init(context);
        // Set after AppLog.init returns, so if it throws the flag stays false.
        initialized = true;
    }

    public void setAppInfo(AppInfoProvider provider) {
        AppLog.setAppInfoProvider(provider);
    }
}
