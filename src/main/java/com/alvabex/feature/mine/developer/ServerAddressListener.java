/*
 * Turns developer input of the form host:port into the XgProxySelector proxy, and clears the proxy
 * with an empty host and port -1 when the input is empty.
 */
package com.alvabex.feature.mine.developer;

import android.text.TextUtils;

import com.bytedance.article.common.api.XgProxySelector;
import com.ss.android.common.util.NumberUtils;

class ServerAddressListener implements DeveloperSettingsFragment2.InputCallback {

    final DeveloperSettingsFragment2 owner;

    ServerAddressListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onInput(String input) {
        if (TextUtils.isEmpty(input)) {
            XgProxySelector.getInstance().setProxy("", -1);
        } else {
            // For example "devbox:8888" gives host devbox and port 8888; "devbox" alone or a
            // non-numeric port gives port -1, and text after a second colon is ignored.
            String[] items = input.split(":");
            String host = items[0];
            int port = -1;
            if (items.length > 1) {
                port = NumberUtils.parseInt(items[1], -1);
            }
            XgProxySelector.getInstance().setProxy(host, port);
        }
    }
}
