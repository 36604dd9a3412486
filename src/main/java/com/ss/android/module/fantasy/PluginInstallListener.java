/*
 * Watches plugin state events and acts only on the install result of the wschannel so_plugin,
 * sending a local broadcast so that receivers in this process learn the channel plugin is
 * installed. To decide whether to send, it reads WsChannelHandler.connected, which it shares with
 * the handler that registered it. The check, download, load and patch callbacks do nothing.
 */
package com.ss.android.module.fantasy;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ss.android.saveu.PluginStateListener;

import org.json.JSONObject;

class PluginInstallListener implements PluginStateListener {

    final WsChannelHandler channel;
    final Context context;

    PluginInstallListener(WsChannelHandler channel, Context context) {
        this.channel = channel;
        this.context = context;
    }

    @Override
    public void onCheckSuccess(String name, int patchApiVer, JSONObject patchInfo) {

    }

    @Override
    public void onCheckFail(String name, int state, JSONObject reason) {

    }

    @Override
    public void onDownloadResult(String name, int tryId, int state, int strategy, String reason) {

    }

    @Override
    public void onInstallResult(String name, int tryId, int strategy, String reason) {
        // Install results for any other plugin name are ignored.
        if (!"com.alvabex.fantasy.common.wschannel.so_plugin".equals(name)) {
            return;
        }
        // Announce the channel plugin only while the channel has not reported a state yet
        if (strategy != 2 || channel.connected.get()) {
            return;
        }
        // The broadcast reaches only receivers registered with this app's LocalBroadcastManager,
        // not other apps.
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.alvabex.action_FANTASY_CHANNEL_PLUGIN_INSTALLED"));
    }

    @Override
    public void onLoadResult(String name, int tryId, int strategy, String reason) {

    }

    @Override
    public void onPatchDownloaded(Context ctx, String name, String cur, long downloadBytes, long patchBytes, JSONObject extra) {

    }
}
