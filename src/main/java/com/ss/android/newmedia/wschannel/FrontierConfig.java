/*
 * Singleton that holds the server-driven frontier enable flag and starts the channel from it. The
 * flag arrives through applySettings or loadSettings and is mirrored into the multiprocess shared
 * store that WsChannelDepend.isEnabled reads. loadSettings, onStart and onResume each schedule
 * initChannel through AppLaunchMonitor.runAfterStart, and the registered flag lets only the first
 * successful attempt start the channel. Account refreshes reach AccountRefreshTask only after
 * that. A matching plugin install in the main process schedules PluginInstallTask unless the
 * channel is already connected.
 */
package com.ss.android.newmedia.wschannel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.AppLaunchMonitor;
import com.bytedance.common.newmedia.wschannel.WsChannelManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.ProcessUtils;
import com.bytedance.frameworks.service.registry.ServiceRegistry;
import com.ss.android.ActionSettingsListener;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.MultiProcessSharedProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FrontierConfig implements ActionSettingsListener {

    private static FrontierConfig instance;

    public static synchronized FrontierConfig getInstance() {
        if(instance == null)
            instance = new FrontierConfig();
        return instance;
    }

    Context context;

    /**
     * -1 means no settings have been loaded yet; isFrontierEnabled treats it, like 0, as off.
     */
    protected int frontierEnabled = -1;

    private FrontierConfig() {
        // Registering in the constructor means settings and lifecycle callbacks reach this object
        // as soon as getInstance first runs.
        ServiceRegistry.register(ActionSettingsListener.class, this);
        context = BaseApplication.getInstance();
    }

    @Override
    public void onBackgroundChanged(boolean isBackground) {
    }

    public boolean isFrontierEnabled() {
        return frontierEnabled > 0;
    }

    @Override
    public boolean applySettings(JSONObject json) {
        boolean rst = false;

        // A missing key reads as 0. Example: with frontierEnabled -1 and frontier_enabled 1, the
        // field becomes 1 and true is returned; a negative value is ignored and leaves the field
        // as it was.
        int frontier = json.optInt("frontier_enabled", 0);
        if (frontier != frontierEnabled && frontier >= 0) {
            frontierEnabled = frontier;
            rst = true;
        }

        // Persisted even when nothing changed, so the shared store keeps matching the field.
        saveFrontierEnabled();
        return rst;
    }

    void initChannel() {
        try {
            // Once a start has succeeded, later lifecycle calls return here.
            if (registered) return;

            if (Logger.debug()) {
                Logger.d("WsChannelSdk",
                        "WsChannelConfig.handleFrontierInit, frontierEnabled = " + isFrontierEnabled() + ", did = " + AppLog.getDeviceId() + ", iid = " + AppLog.getInstallId());
            }

            if (isFrontierEnabled()) {
                idMap = buildIdMap();
                // A null map (device or install id not known yet) leaves registered false, so the
                // next start, resume or settings load tries again.
                if (idMap != null) {
                    if (Logger.debug()) {
                        Logger.d("WsChannelSdk", "WsChannelConfig.registerWsApp");
                    }

                    Map<String, String> headerList = new HashMap<>();
                    headerList.put("version", String.valueOf(1));
                    WsChannelManager.getInstance().startWithHeaders(context, idMap, headerList);
                    registered = true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void saveFrontierEnabled() {
        try {
            if (Logger.debug()) {
                Logger.d("WsChannelSdk",
                        "WsChannelConfig.saveFrontierEnabled mFrontierEnabled = " + frontierEnabled);
            }

            MultiProcessSharedProvider.Editor editor = MultiProcessSharedProvider.getMultiprocessShared(context).edit();
            editor.putInt("frontier_enabled", frontierEnabled);
            editor.apply();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void saveSettings(SharedPreferences.Editor editor) {
        editor.putInt("frontier_enabled", frontierEnabled);
    }

    @Override
    public void loadSettings(SharedPreferences sp) {
        frontierEnabled = sp.getInt("frontier_enabled", 0);

        AppLaunchMonitor.runAfterStart(new PrefsLoadInitTask(this));
    }

    @Override
    public void onStart() {
        AppLaunchMonitor.runAfterStart(new StartInitTask(this));
    }

    @Override
    public void onResume() {
        AppLaunchMonitor.runAfterStart(new ResumeInitTask(this));
    }

    @Override
    public void onAccountRefresh() {
        if (!registered) {
            if (Logger.debug()) {
                Logger.d("WsChannelSdk",
                        "WsChannelConfig.onAccountRefresh skip, because not init.");
            }
            return;
        }

        AppLaunchMonitor.runAfterStart(new AccountRefreshTask(this));
    }

    final Map<String, String> buildIdMap() {
        Map<String, String> idMap = null;
        // Both ids must be non-empty; the session id is not checked and may be empty.
        if (!StringUtils.isEmpty(AppLog.getInstallId()) && !StringUtils.isEmpty(AppLog.getDeviceId())) {
            idMap = new HashMap<String, String>();
            idMap.put("app_id", String.valueOf(AppLog.getAppId()));
            idMap.put("device_id", AppLog.getDeviceId());
            idMap.put("install_id", AppLog.getInstallId());
            idMap.put("session_id", AppLog.getSessionId());
            idMap.put("app_version", String.valueOf(BaseApplication.getInstance().getVersionCode()));
        }
        return idMap;
    }

    /**
     * The last id map handed to the channel manager; AccountRefreshTask compares against it and
     * replaces it.
     */
    Map<String, String> idMap;

    private boolean registered;

    private boolean pluginInstalled;

    public boolean isPluginInstalled() {
        return pluginInstalled;
    }

    public void onPluginInstallSuccess(String pluginId) {
        // Only the first matching install in the main process is handled. pluginInstalled is set
        // before the connection check, so an install seen while connected also uses up that one
        // chance.
        if (pluginInstalled) return;

        if (!TextUtils.equals(pluginId, "com.alvabex.plugin.wschannel")) return;

        if (ProcessUtils.isMainProcess(BaseApplication.getInstance())) {
            pluginInstalled = true;
            if (WsChannelDepend.isConnected()) {
                if (Logger.debug()) {
                    Logger.d("WsChannelSdk", "WsChannelConfig.onPluginInstallSuccess: wschannel has connected");
                }
                return;
            }

            if (Logger.debug()) {
                Logger.d("WsChannelSdk", "WsChannelConfig.onPluginInstallSuccess");
            }
            AppLaunchMonitor.runAfterStart(new PluginInstallTask(this));
        }
    }
}
