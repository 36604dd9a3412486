// Stand-in for the Java side of the native push-channel library (libXiguaPushManager.so), which no registry serves.
package com.alvabex.fantasy.common.wschannel.pushmanager;

import com.alvabex.network.HttpClientHolder;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The native library's socket is not rebuilt: the connection is a plain poll. Once a second the
 * frontier url (ws/wss read as http/https, the app's hosts going to the local server) is asked for the
 * frames waiting, each a 4-byte length and the frame; every frame goes to the observers' onCallback.
 * The first answer reports Connected; a failed one reports ConnectFailed and the next url is tried, after a
 * wait that grows with each failure.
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
    private volatile Thread poller;
    private volatile boolean connected;

    public void setupMode(Mode mode) {
    }

    public void enableLogging(boolean enable) {
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void startConnection(ConnectionParams params) {
        stopConnection();
        final List<String> urls = params.urls;
        if (urls == null || urls.isEmpty()) {
            return;
        }
        final String query = "?device_id=" + params.deviceId + "&install_id=" + params.installId + "&aid=" + params.appId
                + "&fpid=" + params.fpid;
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                poll(urls, query);
            }
        }, "PushManager");
        poller.setDaemon(true);
        poller.start();
    }

    private void poll(List<String> urls, String query) {
        int index = 0;
        int failures = 0;
        while (poller == Thread.currentThread()) {
            String url = urls.get(index % urls.size());
            String http = url.replaceFirst("(?i)^ws:", "http:").replaceFirst("(?i)^wss:", "https:") + query;
            try (Response response = HttpClientHolder.getClient().newCall(new Request.Builder().url(http).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("response code " + response.code());
                }
                failures = 0;
                if (!connected) {
                    connected = true;
                    for (Callee callee : callbackManager.observers) {
                        callee.onConnectionStateChanged(Callee.ConnectionState.Connected, url);
                    }
                }
                DataInputStream in = new DataInputStream(response.body().byteStream());
                while (true) {
                    byte[] frame;
                    try {
                        frame = new byte[in.readInt()];
                    } catch (EOFException end) {
                        break;
                    }
                    in.readFully(frame);
                    for (Callee callee : callbackManager.observers) {
                        callee.onCallback(new CallbackObjectPointerWrapper(frame));
                    }
                }
            } catch (IOException | RuntimeException e) {
                connected = false;
                index++;
                failures++;
                for (Callee callee : callbackManager.observers) {
                    callee.onConnectionError(Callee.ConnectionState.ConnectFailed, url, String.valueOf(e));
                }
            }
            try {
                // after failures, longer each time (up to a minute)
                Thread.sleep(Math.min(60000L, 1000L << Math.min(failures, 6)));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public synchronized void stopConnection() {
        Thread running = poller;
        poller = null;
        connected = false;
        if (running != null) {
            running.interrupt();
        }
    }

    public void appStateChanged(AppState state) {
    }

    public void networkStateChanged(ReachabilityState state) {
    }
}
