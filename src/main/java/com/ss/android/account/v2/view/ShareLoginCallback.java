/*
 * Share-helper callback for MoreLoginFragment. It fills in the avatar and user name when shared
 * account info arrives, and logs a register_new event from the mine tab when the one-tap login
 * succeeds.
 */
package com.ss.android.account.v2.view;

import com.ss.android.account.share.AccountShareHelper;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.image.Image;

import org.json.JSONObject;

class ShareLoginCallback implements AccountShareHelper.ShareCallback {
    final MoreLoginFragment fragment;

    ShareLoginCallback(MoreLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAccountInfo(String avatarUrl, String name) {
        // Writes straight into the fragment's views, so it relies on them having been bound in
        // onCreateView.
        fragment.headImage.setImage(new Image(avatarUrl));
        fragment.userName.setText(name);
    }

    @Override
    public void onLoginSuccess() {
        JSONObject jsonObject = new JSONObject();
        EventParamsBuilder.appendParams(jsonObject,
                "step", "login_success_toutiao",
                "source", "mine_tab");
        AppLogger2.onEvent("register_new", jsonObject);
    }
}
