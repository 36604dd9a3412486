/*
 * Gives channel code one process-wide WsChannelHost that forwards each call to a delegate
 * installed through setDelegate. While no delegate is set, each method returns a fixed default
 * instead of failing: empty strings, 0, -1 for the port, false, null for objects, and nothing done
 * for void calls. getSettings wraps the delegate's config store in a Settings view that applies
 * the same null-to-default rule per key.
 */
package com.bytedance.common.newmedia.wschannel;

import android.content.Context;
import android.net.Uri;

import com.bytedance.common.newmedia.wschannel.event.ConnectionEvent;
import com.bytedance.common.newmedia.wschannel.model.WsApi;
import com.bytedance.common.newmedia.wschannel.model.WsChannelMsg;

import java.util.List;

import org.json.JSONObject;

public class WsChannelHostProxy implements WsChannelHost {
    private static WsChannelHostProxy instance;
    /**
     * Static and separate from the singleton, so setDelegate may run before or after getInstance
     * and affects every caller at once.
     */
    private static WsChannelHost delegate;

    public static void setDelegate(WsChannelHost instance) {
        delegate = instance;
    }

    private WsChannelHostProxy(){}

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public synchronized static WsChannelHostProxy getInstance(){
        if(instance == null){
            instance = new WsChannelHostProxy();
        }

        return instance;
    }

    @Override
    public String getAppKey() {
        return delegate != null ? delegate.getAppKey() : "";
    }

    @Override
    public int getFpid() {
        return delegate != null ? delegate.getFpid() : 0;
    }

    @Override
    public boolean isEnabled(Context context) {
        return delegate != null && delegate.isEnabled(context);
    }

    @Override
    public String encodeBytes(byte[] bytes) {
        return delegate != null ? delegate.encodeBytes(bytes) : "";
    }

    @Override
    public WsConfigStore getConfigStore(Context context) {
        return delegate != null ? delegate.getConfigStore(context) : null;
    }

    @Override
    public Uri buildUri(Context context, String path, Class serviceClass) {
        return delegate != null ? delegate.buildUri(context, path, serviceClass) : null;
    }

    @Override
    public int getPort(Context context) {
        return delegate != null ? delegate.getPort(context) : -1;
    }

    @Override
    public int getAid(Context context) {
        return delegate != null ? delegate.getAid(context) : 0;
    }

    @Override
    public void dispatchJson(ConnectionEvent event, JSONObject data) {
        if(delegate != null){
            delegate.dispatchJson(event, data);
        }
    }

    @Override
    public void sendMessage(WsChannelMsg msg) {
        if(delegate != null){
            delegate.sendMessage(msg);
        }
    }

    @Override
    public List<WsApi> getApis() {
        return delegate != null ? delegate.getApis() : null;
    }

    @Override
    public boolean isApiAllowed(String path) {
        // With no delegate, every api is refused.
        return delegate != null && delegate.isApiAllowed(path);
    }

    @Override
    public boolean isDebug() {
        return delegate != null && delegate.isDebug();
    }

    @Override
    public void saveParam(String key, String value) {
        if(delegate != null){
            delegate.saveParam(key, value);
        }
    }

    /** The host's config store, read and written under the names the channel service uses. */
    public Settings getSettings(Context context) {
        // A new Settings is built on each call and captures the store current at that moment; a
        // later setDelegate does not change it.
        return new Settings(getConfigStore(context));
    }

    public static final class Settings {
        private final WsConfigStore store;

        Settings(WsConfigStore store) {
            this.store = store;
        }

        public String getString(String key, String def) {
            // With no store, reads return def; for example, getInt(k, 5) returns 5.
            return store != null ? store.getConfig(key, def) : def;
        }

        public int getInt(String key, int def) {
            return store != null ? store.getIntConfig(key, def) : def;
        }

        /**
         * Writes are dropped silently when there is no store.
         */
        public void putString(String key, String value) {
            if (store != null) {
                store.putConfig(key, value);
            }
        }
    }
}
