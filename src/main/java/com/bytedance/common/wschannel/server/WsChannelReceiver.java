/*
 * Turns connectivity broadcasts into a start-service intent that carries a network state code for
 * WsChannelService. tryRegister registers at most one receiver, on the application context, and
 * sets the flag only after registration succeeds, so a failed attempt can be retried by a later
 * call. Each broadcast reads the current network type, maps it to a code, and delivers it.
 * Failures to start the service are swallowed.
 */
package com.bytedance.common.wschannel.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bytedance.common.utility.NetworkUtils;

/** Tells the channel service about network changes: 2 none, 3 Wi-Fi, 4 mobile. */
public class WsChannelReceiver extends BroadcastReceiver {
    private static boolean sRegistered;

    public static synchronized void tryRegister(Context context) {
        if (sRegistered || context == null) {
            return;
        }
        try {
            context.getApplicationContext().registerReceiver(new WsChannelReceiver(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            sRegistered = true;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(context);
        // Any type other than NONE or WIFI yields 4, including types that are not mobile.
        int state = type == NetworkUtils.NetworkType.NONE ? 2 : type == NetworkUtils.NetworkType.WIFI ? 3 : 4;
        try {
            Intent out = new Intent(context, WsChannelService.class);
            out.setAction("com.bytedance.article.wschannel.networkstate");
            out.putExtra("network_state", state);
            context.startService(out);
        } catch (Exception ignored) {
        }
    }
}
