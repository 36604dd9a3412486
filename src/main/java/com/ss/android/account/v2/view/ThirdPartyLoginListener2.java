/*
 * Starts a third-party login for the chosen platform through the presenter, then logs it as
 * mobile_login_click_ followed by the platform's short name.
 */
package com.ss.android.account.v2.view;

import android.text.TextUtils;

import com.ss.android.account.v2.presenter.AccountLoginPresenter;
import com.ss.android.account.widget.ThirdPartyLoginHelper;
import com.ss.android.common.event.EventTracker;

class ThirdPartyLoginListener2 implements ThirdPartyLoginHelper.PlatformSelectListener {

    final MobileLoginFragment fragment;

    ThirdPartyLoginListener2(MobileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlatformSelected(String platform) {
        ((AccountLoginPresenter) fragment.getPresenter()).loginWithPlatform(platform);
        // Login starts before the label lookup. For example, qzone_sns logs mobile_login_click_qq,
        // while platforms other than weixin, qzone_sns and sina_weibo map to an empty name and are
        // not logged.
        String source = fragment.mapThirdPartySource(platform);
        if (!TextUtils.isEmpty(source)) {
            EventTracker.onEvent(fragment.getActivity(), "register_new", "mobile_login_click_" + source, 0L, 0L, fragment.eventParams);
        }
    }
}
