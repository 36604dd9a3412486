/*
 * Lazily created singleton that starts a chain login. It checks both inputs, builds the
 * ChainLoginApi service through ServiceCreator, and hands the call a ChainLoginCallback that
 * reports the outcome on the bus.
 */
package com.ss.android.account.share.api;

import android.text.TextUtils;

import com.bytedance.article.common.api.ServiceCreator;

public class ChainLoginClient {

    private static ChainLoginClient instance;

    public static ChainLoginClient getInstance() {
        if (instance == null) {
            synchronized (ChainLoginClient.class) {
                if (instance == null) {
                    instance = new ChainLoginClient();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the request was handed off. It returns false when the session key or
     * install id is empty or no service could be built, and then no LoginCallback fires.
     */
    public boolean loginWithChain(String sessionKey, String installId) {
        if (TextUtils.isEmpty(sessionKey) || TextUtils.isEmpty(installId)) {
            return false;
        }

        ChainLoginApi api = ServiceCreator.createService("https://api.service.example/",
                ChainLoginApi.class);
        if (api != null) {
            api.chainLogin(sessionKey, installId).a(new ChainLoginCallback(this));
            return true;
        }
        return false;
    }
}
