/*
 * Receives the outcome of a chain login, which ChainLoginCallback delivers through the bus proxy.
 */
package com.ss.android.account.share;

import com.ss.android.account.share.model.UserInfoModel;

public interface LoginCallback {

    void onLoginSuccess(UserInfoModel userInfoModel);

    void onLoginFailure();
}
