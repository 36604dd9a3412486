/*
 * Serves as the transparent entry point that WeChat launches with a result intent. onCreate builds
 * an SDK client from the account's WeChat app id, lets it dispatch the intent to onReq or onResp,
 * and finishes right away. When the app id is empty, no client is built and the activity simply
 * closes. Auth responses are handed to WeixinAuthHelper together with a WeixinAuthCallback that
 * holds this activity.
 */
package com.ss.android.article.base.feature.action.weixin;

import android.os.Bundle;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.AccountDelegate;
import com.ss.android.account.auth.WeixinAuthHelper;
import com.ss.android.newmedia.activity.TransitionActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinEntryActivity extends TransitionActivity implements IWXAPIEventHandler {
    
    WeixinAuthHelper.AuthCallback authCallback;

    public WeixinEntryActivity() {
        // The callback holds this activity so that it can finish it when auth fails.
        authCallback = new WeixinAuthCallback(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI weixinApi = null;
        String appId = AccountDelegate.getInstance().getWeixinAppId();
        if (!StringUtils.isEmpty(appId)) {
            weixinApi = WXAPIFactory.createWXAPI(this, appId, true);
        }
        // With no client, the intent is never dispatched and the activity just closes.
        if (null != weixinApi)
            weixinApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // type 1: response to an auth request
        if (1 == resp.getType() && resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            WeixinAuthHelper.handleAuthResponse(authResp, authCallback);
            finish();
        }
    }
}
