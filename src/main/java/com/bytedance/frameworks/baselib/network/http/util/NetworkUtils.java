package com.bytedance.frameworks.baselib.network.http.util;

/** com.bytedance.common.utility.NetworkUtils under this package's name. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(android.content.Context context) {
        return com.bytedance.common.utility.NetworkUtils.isNetworkAvailable(context);
    }
}
