// Stand-in for the Java side of the native push-channel library (libXiguaPushManager.so), which no registry serves.
package com.alvabex.fantasy.common.wschannel.pushmanager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Without the native library no connection is ever made: startConnection reports a failed
 * connection to the observers and isConnected stays false.
 */
public class PushManager {

    public enum Mode {RunAndKeepAlive}

    public enum AppState {DidEnterForeground, WillEnterBackground, DidEnterBackgroundInactive}

    public enum ReachabilityState {ReachableUnKnown, NotReachable, ReachableViaWiFi, ReachableViaWWAN}

    public static class ConnectionParams {
        List<String> urls;
        String appKey;
        int fpid;
        int sdkVersion;
        int platform;
        int appVersion;
        int appId;
        long deviceId;
        long installId;
        String sessionId;
        int network;
        Map<String, String> customParams;

        public void setUrls(StringVector urls) {
            this.urls = urls;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setFpid(int fpid) {
            this.fpid = fpid;
        }

        public void setSdkVersion(int sdkVersion) {
            this.sdkVersion = sdkVersion;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public void setAppVersion(int appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public void setInstallId(long installId) {
            this.installId = installId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setNetwork(int network) {
            this.network = network;
        }

        public void setCustomParams(StringMap customParams) {
            this.customParams = customParams;
        }
    }

    public static class CallbackManager {
        final List<Callee> observers = new CopyOnWriteArrayList<Callee>();

        public void addObserver(Callee callee) {
            observers.add(callee);
        }

        public void removeObserver(Callee callee) {
            observers.remove(callee);
        }
    }

    private final CallbackManager callbackManager = new CallbackManager();

    public void setupMode(Mode mode) {
    }

    public void enableLogging(boolean enable) {
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public boolean isConnected() {
        return false;
    }

    public void startConnection(ConnectionParams params) {
        String url = params.urls == null || params.urls.isEmpty() ? null : params.urls.get(0);
        for (Callee callee : callbackManager.observers) {
            callee.onConnectionError(Callee.ConnectionState.ConnectFailed, url, "push channel library not available");
        }
    }

    public void stopConnection() {
    }

    public void appStateChanged(AppState state) {
    }

    public void networkStateChanged(ReachabilityState state) {
    }
}
