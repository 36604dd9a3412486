/*
 * WsConfigStore for the channel SDK, backed by the multiprocess shared store and reached through a
 * weakly held context.
 */
package com.ss.android.newmedia.wschannel;

import android.content.Context;

import com.bytedance.common.newmedia.wschannel.WsConfigStore;
import com.ss.android.common.util.MultiProcessSharedProvider;

import java.lang.ref.WeakReference;

public class WsChannelSettings implements WsConfigStore{
    /**
     * Held weakly so the singleton does not keep the context alive. Once the context is collected,
     * reads return the given default and putConfig does nothing.
     */
    private WeakReference<Context> contextRef;
    private static WsChannelSettings instance;

    /**
     * Only the first context is kept; contexts passed on later calls are ignored. The null check
     * and creation both run under the class lock.
     */
    public static WsChannelSettings getInstance(Context context) {
        synchronized (WsChannelSettings.class) {
            if (instance == null) {
                instance = new WsChannelSettings(context);
            }
        }

        return instance;
    }


    private WsChannelSettings(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public String getConfig(String key, String value) {
        if(contextRef == null || contextRef.get() == null) {
            return value;
        }

        return MultiProcessSharedProvider.getMultiprocessShared(contextRef.get()).getString(key, value);
    }

    @Override
    public int getIntConfig(String key, int value) {
        if(contextRef == null || contextRef.get() == null) {
            return value;
        }

        return MultiProcessSharedProvider.getMultiprocessShared(contextRef.get()).getInt(key, value);
    }

    @Override
    public void putConfig(String key, String value) {
        if(contextRef == null || contextRef.get() == null) {
            return;
        }

        MultiProcessSharedProvider.Editor editor = MultiProcessSharedProvider.getMultiprocessShared(contextRef.get()).edit();
        editor.putString(key, value);
        editor.apply();
    }

}
