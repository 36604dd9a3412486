/*
 * Retries the channel connection when the plugin-installed broadcast arrives;
 * ActivityConnectionCallbacks registers it while a fantasy activity is open.
 */
package com.alvabex.feature.fantasy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.common.utility.Logger;

final class PluginInstalledReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent, or any other action, is ignored.
        if (context != null && intent != null && "com.alvabex.action_FANTASY_CHANNEL_PLUGIN_INSTALLED".equals(intent.getAction())) {
            Logger.i("FantasyChannelSdk", "try open connection from notify");
            FantasyChannelManager.openConnection(context);
        }
    }
}
