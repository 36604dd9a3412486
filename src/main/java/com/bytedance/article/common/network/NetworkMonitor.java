/*
 * Reports whether the network is on by asking LoginHelper.isNetworkAvailable directly.
 */
package com.bytedance.article.common.network;

import com.bytedance.article.common.api.LoginHelper;

public final class NetworkMonitor {
    private NetworkMonitor() {
    }

    public static boolean isNetworkOn() {
        return LoginHelper.isNetworkAvailable();
    }
}
