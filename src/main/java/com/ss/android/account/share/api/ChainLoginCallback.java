/*
 * Turns the chain-login reply into a bus event. Each outcome goes through the LoginCallback proxy,
 * so every registered LoginCallback receiver, such as AccountShareHelper, gets it.
 */
package com.ss.android.account.share.api;

import com.bytedance.retrofit2.ad;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.d;
import com.ss.android.account.share.EventBusHelper;
import com.ss.android.account.share.LoginCallback;
import com.ss.android.account.share.model.ApiResponse;
import com.ss.android.account.share.model.UserInfoModel;

class ChainLoginCallback implements d<ApiResponse<UserInfoModel>> {


    final ChainLoginClient owner;

    ChainLoginCallback(ChainLoginClient owner) {
        this.owner = owner;
    }

    @Override
    public void a(b_2<ApiResponse<UserInfoModel>> call, ad<ApiResponse<UserInfoModel>> response) {
        // Success needs a non-null e() whose message equals "success". Any other body, including a
        // null one, is reported as a failure.
        if (response.e() != null && response.e().isSuccess()) {
            EventBusHelper.getProxy(LoginCallback.class)
                    .onLoginSuccess(response.e().getData());
        } else {
            EventBusHelper.getProxy(LoginCallback.class).onLoginFailure();
        }
    }

    @Override
    public void a(b_2<ApiResponse<UserInfoModel>> call, Throwable t) {
        // The throwable path sends the same onLoginFailure as a rejected reply, so receivers
        // cannot tell the two apart.
        EventBusHelper.getProxy(LoginCallback.class).onLoginFailure();
    }
}
