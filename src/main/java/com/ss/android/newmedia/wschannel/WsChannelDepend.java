/*
 * Answers the channel SDK's host queries from app info, login and network state, and the
 * multiprocess shared store. Incoming messages are routed by service id to WsServiceHandler
 * instances, which are collected lazily from the ServiceProvider module. getApis reports every
 * service/method pair those handlers declare. dispatchJson tracks connection state in an instance
 * field, and the static isConnected exposes it to FrontierConfig.
 */
package com.ss.android.newmedia.wschannel;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.newmedia.wschannel.ConnectionState;
import com.bytedance.common.newmedia.wschannel.WsChannelHost;
import com.bytedance.common.newmedia.wschannel.WsConfigStore;
import com.bytedance.common.newmedia.wschannel.event.ConnectionEvent;
import com.bytedance.common.newmedia.wschannel.model.WsApi;
import com.bytedance.common.newmedia.wschannel.model.WsChannelMsg;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.plugin.core.SafelyLibraryLoader;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.common.AppInfoProvider;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.newmedia.util.DownloadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WsChannelDepend implements WsChannelHost {
    /**
     * Static and set only when the single instance is created; a hostInfo passed to later
     * getInstance calls is ignored.
     */
    private static AppInfoProvider hostInfo;
    private static volatile WsChannelDepend instance;
    /**
     * Null until the first loadServices call; keyed by the value each handler returns from
     * getService.
     */
    private Map<Integer, WsServiceHandler> servicesById;

    public static interface ServiceProvider {
        public List<WsServiceHandler> getServices();
    }

    private static final String APPKEY = "YOUR_APP_KEY";
    private static final int FPID = 30;

    /**
     * Double-checked locking on the class; instance is volatile so that other threads see it fully
     * built.
     */
    public static WsChannelDepend getInstance(AppInfoProvider hostInfo) {
        if (instance == null) {
            synchronized (WsChannelDepend.class) {
                if (instance == null) {
                    instance = new WsChannelDepend(hostInfo);
                }
            }
        }
        return instance;
    }

    public static boolean isConnected() {
        // False until an instance exists and the last event passed to its dispatchJson was
        // CONNECTED.
        return instance != null && instance.connected;
    }

    private WsChannelDepend(AppInfoProvider hostInfo) {
        WsChannelDepend.hostInfo = hostInfo;
    }

    private void loadServices() {
        // Built only once. If there is no provider or no services, the map stays empty and is
        // never reloaded. When two handlers share a service id, the later one in the list wins.
        if (servicesById == null) {
            servicesById = new HashMap<>();
            ServiceProvider serviceProvider = ModuleContainer.getModule(ServiceProvider.class);
            if (serviceProvider != null) {
                List<WsServiceHandler> services = serviceProvider.getServices();
                if (services != null && !services.isEmpty()) {
                    for (WsServiceHandler service : services) {
                        servicesById.put(service.getService(), service);
                    }
                }
            }
        }
    }

    @Override
    public String getAppKey() {
        return APPKEY;
    }

    @Override
    public int getFpid() {
        return FPID;
    }

    @Override
    public boolean isEnabled(Context context) {
        int frontierEnabled = 0;
        if (context != null) {
            // Reads the value FrontierConfig.saveFrontierEnabled writes, through the application
            // context so any caller context works; a null context counts as disabled.
            frontierEnabled = MultiProcessSharedProvider.getMultiprocessShared(context.getApplicationContext()).getInt("frontier_enabled", 0);
            if (Logger.debug()) {
                Logger.d("WsChannelSdk", "WsDepend.frontierEnabled = " + frontierEnabled);
            }
        }

        return frontierEnabled > 0;
    }

    @Override
    public String encodeBytes(byte[] bytes) {
        return DownloadUtils.bytesToHex(bytes);
    }

    @Override
    public WsConfigStore getConfigStore(Context context) {
        return WsChannelSettings.getInstance(context);
    }

    @Override
    public Uri buildUri(Context ctx, String key, Class aClass) {
        Uri uri = null;

        try {
            // Each type matches both its primitive and its boxed class; any other class, or a
            // lookup that throws, yields null.
            if (aClass == Integer.TYPE || aClass == Integer.class) {
                uri = MultiProcessSharedProvider.getContentUri(ctx, key, "integer");
            } else if (aClass == Long.TYPE || aClass == Long.class) {
                uri = MultiProcessSharedProvider.getContentUri(ctx, key, "long");
            } else if (aClass == Float.TYPE || aClass == Float.class) {
                uri = MultiProcessSharedProvider.getContentUri(ctx, key, "float");
            } else if (aClass == Boolean.TYPE || aClass == Boolean.class) {
                uri = MultiProcessSharedProvider.getContentUri(ctx, key, "boolean");
            } else if (aClass == String.class) {
                uri = MultiProcessSharedProvider.getContentUri(ctx, key, "string");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return uri;
    }

    @Override
    public int getPort(Context context) {
        boolean isLogin = LoginHelper.isLogin();
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
        // Not logged in gives 2. Logged in gives 3 on Wi-Fi, 1 with no network, and 4 on any other
        // network.
        int port = 2;
        if(isLogin) {
            if (NetworkUtils.NetworkType.WIFI == networkType) {
                port = 3;
            } else {
                if (NetworkUtils.NetworkType.NONE != networkType) {
                    port = 4;
                }else {
                    port = 1;
                }
            }
        }
        return port;
    }

    @Override
    public int getAid(Context ctxt) {
        return hostInfo.getAid();
    }

    private boolean connected; //连接是否成功

    @Override
    public void dispatchJson(ConnectionEvent event, JSONObject body) {
        // Cleared on every call, including a null event or an unset hostInfo, so only a CONNECTED
        // event leaves it true; the JSON body is not read.
        connected = false;
        if (hostInfo == null) return;
        if (event == null) {
            return;
        }
        //响应连接事件
        if (event.connectionState == ConnectionState.CONNECTED) {
            if (Logger.debug()) {
                Logger.d("WsChannelSdk", "WsDepend.onReceiveConnectEvent = CONNECTED");
            }
            connected = true;
        }
    }

    @Override
    public void sendMessage(WsChannelMsg wsChannelMsg) {
        if (wsChannelMsg == null) return;

        if (Logger.debug()) {
            Logger.d("WsChannelSdk", "WsDepend.onReceiveMsg = " + wsChannelMsg);
        }

        loadServices();
        // Messages are dropped when no handlers were found.
        if (servicesById == null || servicesById.isEmpty()) return;

        try {
            int method = wsChannelMsg.getMethod();
            WsServiceHandler service = servicesById.get(wsChannelMsg.getService());

            byte[] payload = wsChannelMsg.getPayload();

            String strCharset = null;
            String iPayloadType = wsChannelMsg.getPayloadType();
            // The charset is the second element of the pair for this payload type; a missing pair
            // or an empty charset falls back to UTF-8.
            Pair<String, String> pairTypeCharset = LoginHelper.getPayloadTypeInfo(iPayloadType);
            if (pairTypeCharset != null) {
                strCharset = pairTypeCharset.second;
            }
            if (StringUtils.isEmpty(strCharset))
                strCharset = "UTF-8";
            String strPayload = new String(payload, strCharset);

            if (Logger.debug()) {
                Logger.d("WsChannelSdk", "WsDepend.payloadContent = " + strPayload);
            }

            // Exceptions from decoding or from the handler are caught below and only printed.
            service.onMessage(wsChannelMsg, method, strPayload);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public List<WsApi> getApis() {
        List<WsApi> apis = new ArrayList<>();

        loadServices();
        if (servicesById == null || servicesById.isEmpty()) return apis;

        // Each declared method becomes one WsApi, and handlers with no methods contribute nothing.
        // Example: service 5 with methods [1, 2] yields the pairs (5,1) and (5,2).
        for (Map.Entry<Integer, WsServiceHandler> entry : servicesById.entrySet()) {
            if (entry == null) continue;
            List<Integer> methods = entry.getValue().getMethods();
            if (methods == null || methods.isEmpty()) continue;
            int service = entry.getKey();
            for (Integer method : methods) {
                WsApi wsApi = new WsApi();
                wsApi.setService(service);
                wsApi.setMethod(method);
                apis.add(wsApi);
            }
        }
        return apis;
    }

    @Override
    public boolean isApiAllowed(String server) {
        // The result of loading the wschannel plugin library for this server value decides the
        // answer.
        return SafelyLibraryLoader.loadLibrary("com.alvabex.plugin.wschannel", server);
    }

    @Override
    public boolean isDebug() {
        return Logger.debug();
    }

    @Override
    public void saveParam(String debugTag, String messageContent) {
        Logger.d(debugTag, messageContent);
    }
}
