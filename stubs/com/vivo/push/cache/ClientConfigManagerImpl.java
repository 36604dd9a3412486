// Stand-in for the client configuration store of the vivo push SDK, which no registry serves.
package com.vivo.push.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether push is enabled on this client; debug logging is off.
 */
public class ClientConfigManagerImpl {
    private static volatile ClientConfigManagerImpl sInstance;
    private final SharedPreferences prefs;

    private ClientConfigManagerImpl(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("vivo_push_client_config", Context.MODE_PRIVATE);
    }

    public static ClientConfigManagerImpl getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ClientConfigManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new ClientConfigManagerImpl(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isDebug() {
        return false;
    }

    public void enablePush() {
        prefs.edit().putBoolean("push_enabled", true).apply();
    }

    public void disablePush() {
        prefs.edit().putBoolean("push_enabled", false).apply();
    }
}
