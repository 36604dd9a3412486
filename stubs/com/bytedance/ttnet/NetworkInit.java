// Stand-in for the maker's network client (not served): wires the app's hooks into the client.
package com.bytedance.ttnet;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.HttpHooks;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.ttnet.config.AppConfig;

public final class NetworkInit {
    private static volatile e depend;

    private NetworkInit() {
    }

    public static void setDepend(e d) {
        depend = d;
    }

    public static void init(Context context, HttpHooks.RequestListener<?> requestListener,
                            HttpHooks.ResponseListener<?> responseListener,
                            com.ss.android.net.NetworkConfig config, boolean mainProcess) {
        if (requestListener instanceof NetworkParams.ApiProcessHook) {
            NetworkParams.setApiProcessHook((NetworkParams.ApiProcessHook<?>) requestListener);
        }
        if (responseListener instanceof NetworkParams.MonitorProcessHook) {
            NetworkParams.setMonitorProcessHook((NetworkParams.MonitorProcessHook<?>) responseListener);
        }
        AppConfig.getInstance(context);
    }
}
