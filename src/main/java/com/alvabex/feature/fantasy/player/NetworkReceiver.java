/*
 * Watches connectivity broadcasts for LivePlayerManager and cold starts the current url again when
 * the network type changes while a player exists and the network is up.
 */
package com.alvabex.feature.fantasy.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.common.utility.NetworkUtils;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.util.LiveLogManager;

class NetworkReceiver extends BroadcastReceiver {
    final LivePlayerManager manager;

    NetworkReceiver(LivePlayerManager me) {
        this.manager = me;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(FantasySdk.getApplication());
            // Only a change of type counts, so repeated broadcasts with the same type do nothing.
            // The stored type is updated even when no retry follows, and the next broadcast
            // compares against it.
            if (LivePlayerManager.networkType != type) {
                LivePlayerManager.networkType = type;
                // A retry needs a player, a non-empty url and
                // NetworkUtils.isNetworkAvailable(context) returning true.
                if (this.manager.livePlayer != null && !TextUtils.isEmpty(this.manager.url) && NetworkUtils.isNetworkAvailable(context)) {
                    LiveLogManager.logWithPrefix("onReceive retry",LivePlayerManager.TAG);
                    this.manager.retry(this.manager.url);
                }

            }
        }
    }
}
