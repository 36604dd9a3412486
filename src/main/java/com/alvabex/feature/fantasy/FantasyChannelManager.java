/*
 * Holds the shared state for the channel connection and opens it. register installs
 * ActivityConnectionCallbacks once per process, and those callbacks fill sActivities and flip
 * sConnected. openConnection builds a ChannelConfig from FantasySettings and the FantasyHost, then
 * calls ChannelConnector.connect. PluginInstalledReceiver calls openConnection again when the
 * plugin-installed broadcast arrives.
 */
package com.alvabex.feature.fantasy;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.alvabex.fantasy.common.wschannel.client.ChannelConnector;
import com.alvabex.fantasy.common.wschannel.model.ChannelConfig;
import com.alvabex.feature.fantasy.base.AbsFantasyActivity;
import com.alvabex.feature.fantasy.sdk.FantasyHost;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.settings.FantasySettings;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FantasyChannelManager {
    private static boolean sRegistered;
    static boolean sConnected;
    /**
     * Holds every created and not yet destroyed activity, written by ActivityConnectionCallbacks.
     */
    static final Set<Activity> sActivities = new HashSet<>();
    static final BroadcastReceiver sPluginReceiver = new PluginInstalledReceiver();

    public static void register(Application application) {
        // Guards against a second registration, which would make every lifecycle event run twice.
        if (!sRegistered) {
            sRegistered = true;
            application.registerActivityLifecycleCallbacks(new ActivityConnectionCallbacks(application));
        }
    }

    /**
     * Stops at the first AbsFantasyActivity found; an empty set gives false.
     */
    static boolean hasFantasyActivity() {
        boolean hasActivity = false;
        for (Activity activity : sActivities) {
            if (activity instanceof AbsFantasyActivity) {
                hasActivity = true;
                break;
            }
        }
        return hasActivity;
    }

    public static void openConnection(Context context) {
        try {
            // Each guard below returns without setting sConnected, so a later AbsFantasyActivity
            // creation or plugin broadcast tries again.
            if (!FantasySettings.getInstance().frontierEnabled.getValue()) {
                Logger.w("FantasyChannelSdk", "frontier not enabled");
                return;
            }
            List<String> urls = FantasySettings.getInstance().getFrontierUrls();
            if (urls == null || urls.isEmpty()) {
                Logger.w("FantasyChannelSdk", "frontier url empty");
                return;
            }
            FantasyHost host = FantasySdk.getHost();
            if (host == null) {
                Logger.w("FantasyChannelSdk", "IFantasyFoundationDepend null");
                return;
            }
            ChannelConfig.Builder configBuilder = new ChannelConfig.Builder()
                    .appKey("YOUR_APP_KEY")
                    .fpid(90001)
                    .addChannelApi(9, 9)
                    .appId(host.getAppId())
                    .deviceId(host.getDeviceId())
                    .installId(host.getInstallId())
                    .sessionId(host.getClientId())
                    .versionCode(host.getVersionCode());
            // URLs are added in the order the settings list returns them.
            for (String url : urls) {
                configBuilder.addFantasyUrl(url);
            }
            ChannelConfig config = configBuilder.build();
            ChannelConnector.getInstance(context).connect(config);
            // Set only after connect returns; if anything above throws, the catch leaves
            // sConnected unchanged.
            sConnected = true;
            Logger.i("FantasyChannelSdk", "try open connection");
        } catch (Throwable t) {
            if (Logger.debug()) {
                Logger.e("FantasyChannelSdk", "open error: " + Log.getStackTraceString(t));
            }
        }
    }
}
