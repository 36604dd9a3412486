/*
 * Receives a platform choice from the third-party icons, starts login with that platform through
 * the presenter, and tracks a click whose label ends with the mapped channel.
 */
package com.ss.android.account.v2.view;

import android.text.TextUtils;

import com.ss.android.account.v2.presenter.PasswordLoginPresenter;
import com.ss.android.account.widget.ThirdPartyLoginHelper;
import com.ss.android.common.event.EventTracker;

class ThirdPartyLoginListener implements ThirdPartyLoginHelper.PlatformSelectListener {
    final PasswordLoginFragment fragment;

    ThirdPartyLoginListener(PasswordLoginFragment pwdFragment) {
        this.fragment = pwdFragment;
    }

    @Override
    public void onPlatformSelected(String platformName) {
        ((PasswordLoginPresenter) fragment.getPresenter()).loginWithPlatform(platformName);
        String channel = fragment.mapShareChannel(platformName);
        // Platform names that mapShareChannel does not know map to an empty string, so they still
        // log in but track nothing. For example, qzone_sns tracks password_login_click_qq.
        if (!TextUtils.isEmpty(channel)) {
            EventTracker.onEvent(fragment.getActivity(), "register_new", "password_login_click_" + channel, 0L, 0L, fragment.eventParams);
        }
    }
}
