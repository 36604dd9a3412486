/*
 * Broadcast receiver that reacts to each connectivity-change intent. It re-reads the network type
 * into LoginHelper's static cache and stamps lastCheckTime, which pushes back LoginHelper's
 * interval poll. It then passes the new type to every registered NetworkChangeListener.
 * LoginHelper registers it on its first refresh.
 */
package com.bytedance.article.common.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;

/**
 * 网络连接接收器
 */
final class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Other actions, and a null intent, leave the cache and the listeners untouched.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                LoginHelper.networkType = NetworkUtils.getNetworkType(context);
                LoginHelper.lastCheckTime = System.currentTimeMillis();
                if (Logger.debug()) {
                    Logger.d("NetworkUtilsCompat", "NetworkUtilsCompat.onReceive: mCurrNetworkType = " + LoginHelper.networkType);
                }

                if (LoginHelper.listeners != null) {
                    for (NetworkChangeListener listener : LoginHelper.listeners) {
                        listener.onNetworkChanged(LoginHelper.networkType);
                    }
                }
            }
        }
    }
}
