package com.ss.android.account.auth;

import com.ss.android.account.SpipeData;
import com.ss.android.common.app.BaseApplication;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Turns WeChat's answer to an authorization request into a sign-in with the returned code.
 */
public class WeixinAuthHelper {

    public interface AuthCallback {
        void onAuthSuccess(String msg);

        void onAuthError(int errCode, String msg);
    }

    /** WeChat's code for a successful request. */
    private static final int ERR_OK = 0;

    public static void handleAuthResponse(SendAuth.Resp resp, AuthCallback callback) {
        if (resp == null) {
            return;
        }
        if (resp.errCode == ERR_OK && resp.code != null && resp.code.length() > 0) {
            SpipeData.getInstance().loginWithPlatformId(BaseApplication.getInstance(), "weixin", resp.code);
            if (callback != null) {
                callback.onAuthSuccess(resp.code);
            }
        } else if (callback != null) {
            callback.onAuthError(resp.errCode, resp.errStr);
        }
    }
}
