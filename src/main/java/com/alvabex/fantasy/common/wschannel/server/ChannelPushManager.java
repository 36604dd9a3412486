/*
 * Wraps a native push connection in one shared instance for the process, which loads its library
 * on first use and passes app and network state changes on only while it reports being connected.
 * openConnection must run before anything else has an effect: it creates the PushManager, attaches
 * a single PushObserver and stores the MessageHandler, then builds connection parameters from the
 * ChannelConfig. The observer turns native callbacks into MessageHandler calls, either raw payload
 * bytes or small JSON connection events. It reads the handler through a volatile field so
 * stopConnection can detach it from another thread. Most methods catch Throwable around native
 * calls and hand it to Logger.
 */
package com.alvabex.fantasy.common.wschannel.server;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.alvabex.fantasy.common.wschannel.manager.ChannelManager;
import com.alvabex.fantasy.common.wschannel.model.ChannelConfig;
import com.alvabex.fantasy.common.wschannel.pushmanager.CallbackObjectPointerWrapper;
import com.alvabex.fantasy.common.wschannel.pushmanager.Callee;
import com.alvabex.fantasy.common.wschannel.pushmanager.PushManager;
import com.alvabex.fantasy.common.wschannel.pushmanager.StringMap;
import com.alvabex.fantasy.common.wschannel.pushmanager.StringVector;

import java.util.List;

import org.json.JSONObject;

class ChannelPushManager {

    /**
     * Only the application context, taken in the constructor, is kept, so holding the instance in
     * a static field does not retain an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ChannelPushManager instance;

    private final Context appContext;
    /**
     * Set once initPushManager has attempted setup and guarded by this object's monitor. If setup
     * threw, it is still set and pushManager stays null, which openConnection checks.
     */
    private boolean initialized;
    private PushManager pushManager;
    private PushObserver pushObserver;
    /**
     * Written under the lock in openConnection and stopConnection but read without the lock by
     * PushObserver callbacks, hence volatile.
     */
    private volatile MessageHandler messageHandler;
    /**
     * Network states mapped to PushManager.ReachabilityState
     */
    static final int NET_WORK_REACHABLE_UNKNOWN = 1;
    static final int NET_WORK_NOT_REACHABLE = 2;
    static final int NET_WORK_REACHABLE_VIA_WI_FI = 3;
    static final int NET_WORK_REACHABLE_VIA_WWAN = 4;

    private ChannelPushManager(Context ctx) {
        super();
        this.appContext = ctx.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile instance. Only the Context passed by the first caller
     * is used, and later arguments are ignored.
     */
    static ChannelPushManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (ChannelPushManager.class) {
                if (instance == null) {
                    instance = new ChannelPushManager(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Returns false only when the native library fails to load, and then leaves initialized unset
     * so a later call retries. A Throwable during construction or setup is logged in debug builds
     * and still marks initialized, so later calls skip setup even though pushManager may be null.
     */
    private synchronized boolean initPushManager() {
        if (!initialized) {
            try {
                boolean isLoadSo = ChannelManager.getInstance().loadLibrary("XiguaPushManager");
                if (isLoadSo) {
                    pushManager = new PushManager();
                    pushManager.setupMode(PushManager.Mode.RunAndKeepAlive);
                    // Native logging follows the SDK debug flag.
                    pushManager.enableLogging(Logger.debug());
                } else {
                    Logger.e("fantasy_WsChannelSdk", "libXiguaPushManager.so load failed");
                    return false;
                }
            } catch (Throwable t) {
                if (Logger.debug()) {
                    Logger.e("fantasy_WsChannelSdk", "FantasyChannelPushManager: PushManager init failed. " + Log.getStackTraceString(t));
                }
            }
            initialized = true;
        }
        return true;
    }

    /**
     * Reads pushManager under the same lock that initPushManager assigns it with, so callers
     * outside synchronized methods see the created instance.
     */
    private synchronized PushManager getPushManager() {
        return pushManager;
    }

    /**
     * Maps 1, 2 and 3 to DidEnterForeground, WillEnterBackground and DidEnterBackgroundInactive.
     * Any other value is ignored, as is every call while the PushManager is missing or
     * disconnected. The value arrives unchanged from ChannelServiceStub.onAppStateUpdate.
     */
    void onAppStateChanged(int state) {
        try {
            PushManager pushManager = getPushManager();
            if (pushManager != null && pushManager.isConnected()) {
                switch (state) {
                    case 1:
                        pushManager.appStateChanged(PushManager.AppState.DidEnterForeground);
                        break;
                    case 2:
                        pushManager.appStateChanged(PushManager.AppState.WillEnterBackground);
                        break;
                    case 3:
                        pushManager.appStateChanged(PushManager.AppState.DidEnterBackgroundInactive);
                        break;
                }
            }
        } catch (Throwable t) {
            Logger.throwException(t);
        }
    }

    /**
     * Maps the NET_WORK_* constants to ReachabilityState values, for example
     * NET_WORK_REACHABLE_VIA_WI_FI (3) to ReachableViaWiFi. Other values are dropped, and nothing
     * is sent unless the PushManager exists and is connected.
     */
    void onNetworkStateChanged(int state) {
        try {
            PushManager pushManager = getPushManager();
            if (pushManager != null && pushManager.isConnected()) {
                switch (state) {
                    case NET_WORK_REACHABLE_UNKNOWN:
                        pushManager.networkStateChanged(PushManager.ReachabilityState.ReachableUnKnown);
                        break;
                    case NET_WORK_NOT_REACHABLE:
                        pushManager.networkStateChanged(PushManager.ReachabilityState.NotReachable);
                        break;
                    case NET_WORK_REACHABLE_VIA_WI_FI:
                        pushManager.networkStateChanged(PushManager.ReachabilityState.ReachableViaWiFi);
                        break;
                    case NET_WORK_REACHABLE_VIA_WWAN:
                        pushManager.networkStateChanged(PushManager.ReachabilityState.ReachableViaWWAN);
                        break;
                }
            }
        } catch (Throwable t) {
            Logger.throwException(t);
        }
    }

    /**
     * False when the PushManager was never created or when its isConnected call throws.
     */
    boolean isConnected() {
        try {
            PushManager pushManager = getPushManager();
            if (pushManager != null && pushManager.isConnected()) {
                return true;
            }
        } catch (Throwable t) {
            Logger.throwException(t);
        }
        return false;
    }

    /**
     * The do-while(false) lets each failed precondition break to the end: a null config or
     * handler, an empty URL list, a failed library load or a null PushManager each log and return
     * without connecting. On the success path the handler is stored before startConnection, so
     * callbacks that arrive while connecting find it.
     */
    synchronized void openConnection(ChannelConfig appConfig, MessageHandler messageHandler) {
        do {
            if (appConfig == null) {
                Logger.e("fantasy_WsChannelSdk", "FantasyChannelPushManager.openConnection: config null !!!");
                break;
            }

            if (messageHandler == null) {
                Logger.e("fantasy_WsChannelSdk", "FantasyChannelPushManager.openConnection: iMessageHandler null !!!");
                break;
            }

            List<String> urls = appConfig.fantasyUrls;
            if (urls == null || urls.isEmpty()) {
                Logger.e("fantasy_WsChannelSdk", "FantasyChannelPushManager.openConnection: urls empty !!!");
                break;
            }

            if (!initPushManager()) {
                break;
            }

            PushManager pushManager = this.pushManager;
            if (pushManager == null) {
                Logger.e("fantasy_WsChannelSdk", "FantasyChannelPushManager.openConnection: push manager null !!!");
                break;
            }

            try {
                // The observer is registered once and reused across reconnections until
                // stopConnection removes it.
                if (pushObserver == null) {
                    pushObserver = new PushObserver();
                    pushManager.getCallbackManager().addObserver(pushObserver);
                }
                this.messageHandler = messageHandler;

                PushManager.ConnectionParams connectionParams = new PushManager.ConnectionParams();
                StringVector stringVector = new StringVector();
                // Copies the URLs into a StringVector in list order.
                for (String url : urls) {
                    stringVector.add(url);
                }

                connectionParams.setUrls(stringVector);
                connectionParams.setAppKey(appConfig.appKey);
                connectionParams.setFpid(appConfig.fpid);
                connectionParams.setSdkVersion(2);
                connectionParams.setPlatform(0);
                connectionParams.setAppVersion(appConfig.versionCode);
                connectionParams.setAppId(appConfig.appId);
                // Long.parseLong throws NumberFormatException for a null or non-numeric deviceId
                // or installId. The catch below then logs it and startConnection is never reached,
                // although the observer and handler are already set by then.
                connectionParams.setDeviceId(Long.parseLong(appConfig.deviceId));
                connectionParams.setInstallId(Long.parseLong(appConfig.installId));
                connectionParams.setSessionId(appConfig.sessionId);
                // Sends the raw NetworkUtils type value, not one of the NET_WORK_* constants.
                connectionParams.setNetwork(NetworkUtils.getNetworkType(appContext).getValue());

                StringMap stringMap = new StringMap();
                stringMap.set("version", String.valueOf(1));

                connectionParams.setCustomParams(stringMap);

                pushManager.startConnection(connectionParams);
            } catch (Throwable t) {
                if (Logger.debug()) {
                    Logger.e("fantasy_WsChannelSdk", Log.getStackTraceString(t));
                }
            }
        } while (false);
    }

    /**
     * Clears the handler first so callbacks still running drop their data, then detaches the
     * observer and stops the native connection. pushManager itself is kept, so a later
     * openConnection reuses it without loading the library again.
     */
    synchronized void stopConnection() {
        if (Logger.debug()) {
            Logger.d("fantasy_WsChannelSdk", "FantasyChannelPushManager.stopConnection");
        }
        messageHandler = null;
        if (pushManager != null) {
            try {
                PushManager pushManager = this.pushManager;
                if (pushObserver != null) {
                    pushManager.getCallbackManager().removeObserver(pushObserver);
                    pushObserver = null;
                }
                pushManager.stopConnection();
            } catch (Throwable t) {
                Logger.throwException(t);
            }
        }
    }

    /**
     * Each callback first calls the Callee base implementation. It then reads messageHandler once
     * into a local, so a concurrent stopConnection cannot null it between the check and the call.
     * Exceptions are discarded.
     */
    private class PushObserver extends Callee {
        @Override
        public void onCallback(CallbackObjectPointerWrapper callbackManager) {
            super.onCallback(callbackManager);
            try {
                byte[] payload = callbackManager.getPtr().payload();
                MessageHandler messageHandler = ChannelPushManager.this.messageHandler;
                if (messageHandler != null) {
                    messageHandler.onPayload(payload);
                }
            } catch (Throwable ignore) {
            }
        }

        @Override
        public void onConnectionError(Callee.ConnectionState connectionState, String s, String reason) {
            super.onConnectionError(connectionState, s, reason);
            Logger.d("fantasy_WsChannelSdk", "FantasyChannelPushManager: PushObserver.onConnectionError, state = " + connectionState + " url = " + s + " error = " + reason);
            try {
                // Error events carry type 0 and include the error reason, while state-change
                // events use type 1 and have no error field.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", 0);
                // state is the enum's numeric swigValue, not its name, so receivers compare
                // integers.
                jsonObject.put("state", connectionState.swigValue());
                jsonObject.put("url", s);
                jsonObject.put("error", reason);

                MessageHandler messageHandler = ChannelPushManager.this.messageHandler;
                if (messageHandler != null) {
                    messageHandler.onConnectionEvent(jsonObject);
                }
            } catch (Throwable ignore) {
            }
        }

        @Override
        public void onConnectionStateChanged(Callee.ConnectionState connectionState, String s) {
            super.onConnectionStateChanged(connectionState, s);
            Logger.d("fantasy_WsChannelSdk", "FantasyChannelPushManager: PushObserver.onConnectionStateChanged, state = " + connectionState + " url = " + s);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", 1);
                jsonObject.put("state", connectionState.swigValue());
                jsonObject.put("url", s);

                MessageHandler messageHandler = ChannelPushManager.this.messageHandler;
                if (messageHandler != null) {
                    messageHandler.onConnectionEvent(jsonObject);
                }
            } catch (Throwable ignore) {
            }
        }
    }
}
