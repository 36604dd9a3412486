/*
 * Declares the chain-login request. It takes the source session key and install id, annotated with
 * the names from_session_key and from_install_id, and yields a call typed as ApiResponse wrapping
 * UserInfoModel.
 */
package com.ss.android.account.share.api;

import com.bytedance.retrofit2.b.e;
import com.bytedance.retrofit2.b.g;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b_2;
import com.ss.android.account.share.model.ApiResponse;
import com.ss.android.account.share.model.UserInfoModel;

public interface ChainLoginApi {

    @g
    @s(a = "/auth/chain_login/")
    b_2<ApiResponse<UserInfoModel>> chainLogin
            (@e(a = "from_session_key") String fromSessionKey,
             @e(a = "from_install_id") String fromInstallId);
}
