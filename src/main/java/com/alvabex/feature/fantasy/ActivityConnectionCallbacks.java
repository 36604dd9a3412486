/*
 * Keeps the channel connection tied to the lifetime of fantasy screens. Every created activity
 * goes into the shared FantasyChannelManager set. The first AbsFantasyActivity created while
 * disconnected opens the connection and starts listening for the plugin-installed broadcast.
 * Destroying the last AbsFantasyActivity closes the connection again. The sConnected flag decides
 * both transitions, so opens and closes alternate as long as openConnection succeeds.
 */
package com.alvabex.feature.fantasy;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.bytedance.common.utility.Logger;
import com.alvabex.fantasy.common.wschannel.client.ChannelConnector;
import com.alvabex.feature.fantasy.base.AbsFantasyActivity;

final class ActivityConnectionCallbacks implements Application.ActivityLifecycleCallbacks {
    final Application application;

    ActivityConnectionCallbacks(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Every activity is recorded, not only fantasy ones, so hasFantasyActivity can later scan
        // the whole set.
        FantasyChannelManager.sActivities.add(activity);
        if (!FantasyChannelManager.sConnected && activity instanceof AbsFantasyActivity) {
            FantasyChannelManager.openConnection(application);
            // The receiver lets a later plugin-installed broadcast retry openConnection.
            LocalBroadcastManager.getInstance(application).registerReceiver(FantasyChannelManager.sPluginReceiver, new IntentFilter("com.alvabex.action_FANTASY_CHANNEL_PLUGIN_INSTALLED"));
            Logger.i("FantasyChannelSdk", "try open connection onCreate");
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        FantasyChannelManager.sActivities.remove(activity);
        if (FantasyChannelManager.sConnected && !FantasyChannelManager.hasFantasyActivity()) {
            ChannelConnector.getInstance(application).disconnect();
            // Cleared here so the next fantasy activity opens a fresh connection.
            FantasyChannelManager.sConnected = false;
            LocalBroadcastManager.getInstance(application).unregisterReceiver(FantasyChannelManager.sPluginReceiver);
            Logger.i("FantasyChannelSdk", "try close connection");
        }
    }
}
