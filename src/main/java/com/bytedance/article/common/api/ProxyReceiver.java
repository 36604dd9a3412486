/*
 * Receives broadcasts that carry a proxy host and port, and hands both to the XgProxySelector it
 * was built with, which stores them and reloads its proxy state.
 */
package com.bytedance.article.common.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProxyReceiver extends BroadcastReceiver {
    final XgProxySelector proxySelector;

    ProxyReceiver(XgProxySelector sel) {
        this.proxySelector = sel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String host = intent.getStringExtra("host");
            // A missing port arrives as -1; XgProxySelector later treats any port of zero or less
            // as 8888.
            int port = intent.getIntExtra("port", -1);
            this.proxySelector.setProxy(host, port);
        }
    }
}
