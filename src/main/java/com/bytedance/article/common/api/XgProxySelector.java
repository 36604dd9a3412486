/*
 * Sends connections through an HTTP proxy whose host and port are stored in a private preferences
 * file, and otherwise defers to the selector that was the default before it. The instance comes
 * from a lazy factory and installs itself as the process-wide default when built. ProxyReceiver
 * broadcasts call setProxy, which saves the new values and clears the cached enabled flag.
 * isProxyEnabled then reloads host, port and enabled together, and select reads all three.
 */
package com.bytedance.article.common.api;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.article.common.util.LazySingleton;
import com.bytedance.common.utility.Logger;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.DebugPreferences;
import com.ss.android.common.util.ToastUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public class XgProxySelector extends ProxySelector {
    private static LazySingleton<XgProxySelector> instanceHolder = new XgProxySelectorFactory();
    private String host;
    private int port;
    /**
     * Null means not loaded yet. The field is volatile so a reset made on the receiver's thread is
     * seen by threads calling select.
     */
    private volatile Boolean enabled;
    private ProxySelector systemSelector;

    public static XgProxySelector getInstance() {
        return instanceHolder.getInstance();
    }

    XgProxySelector() {
        // Saves the previous default before replacing it, so select and connectFailed can fall
        // back to it without calling themselves.
        this.systemSelector = ProxySelector.getDefault();
        ProxySelector.setDefault(this);
    }

    /**
     * Each call registers another receiver, so repeated calls lead to repeated setProxy calls per
     * broadcast.
     */
    public void registerProxyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alvabex.video.android.net_proxy");
        BaseApplication.getInstance().registerReceiver(new ProxyReceiver(this), filter);
    }

    private SharedPreferences getPrefs() {
        return BaseApplication.getInstance().getSharedPreferences("xg_http_proxy", Context.MODE_PRIVATE);
    }

    void resetProxyState() {
        this.enabled = null;
        // Clears the cache and reloads at once, so the new host and port are in the fields before
        // the next select.
        this.isProxyEnabled();
    }

    public void setProxy(String host, int port) {
        SharedPreferences prefs = this.getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        // A null host is stored as "", which disables the proxy on the next load. Surrounding
        // whitespace is trimmed.
        editor.putString("host", host == null ? "" : host.trim());
        editor.putInt("port", port);
        editor.apply();
        this.resetProxyState();
        String hostPort = this.getProxyHostPort();
        ToastUtils.showToast(BaseApplication.getInstance(), TextUtils.isEmpty(hostPort) ? "清空代理成功" : "设置代理：" + this.getProxyHostPort() + " 成功");
    }

    public String getProxyHostPort() {
        SharedPreferences prefs = this.getPrefs();
        String savedHost = prefs.getString("host", "");
        int savedPort = prefs.getInt("port", -1);
        // Applies the same port default as isProxyEnabled. For example, host "myhost" with port 0
        // gives "myhost:8888", and an empty host gives "".
        return TextUtils.isEmpty(savedHost) ? "" : savedHost + ":" + (savedPort <= 0 ? 8888 : savedPort);
    }

    // Loads the proxy settings once and caches whether a proxy is configured.
    private boolean isProxyEnabled() {
        if (this.enabled != null) {
            return this.enabled.booleanValue();
        } else if (!BaseApplication.getInstance().shouldSkipPlugin()) {
            this.enabled = false;
            return false;
        } else {
            SharedPreferences prefs = this.getPrefs();
            this.host = prefs.getString("host", "");
            this.port = prefs.getInt("port", -1);
            if (this.port <= 0) {
                this.port = 8888;
            }

            this.enabled = !TextUtils.isEmpty(this.host);
            if (this.enabled) {
                // Turning the proxy on also sets the forced video HTTP flag in DebugPreferences.
                DebugPreferences.setForceVideoHttp(BaseApplication.getInstance(), true);
            }

            if (Logger.debug()) {
                Logger.d("XGProxySelector", "XGProxySelector.setProxy: host = " + this.host + ", port = " + this.port + ", enabled = " + this.enabled);
            }

            return this.enabled;
        }
    }

    @Override
    public List<Proxy> select(URI uri) {
        boolean useProxy = this.isProxyEnabled();
        // Tries three choices in order: the configured HTTP proxy, then the saved previous
        // selector unless it is missing or is this object, and finally a direct connection.
        return useProxy ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(this.host, this.port))) : (this.systemSelector != null && this.systemSelector != this ? this.systemSelector.select(uri) : Collections.singletonList(Proxy.NO_PROXY));
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        if (this.systemSelector != null && this.systemSelector != this) {
            this.systemSelector.connectFailed(uri, sa, ioe);
        }

    }
}
