/*
 * When tapped, opens the real-name URL supplied by the settings fragment through the default URL
 * opener, then logs the click with source mine_tab.
 */
package com.ss.android.article.base.feature.user.account;

import android.view.View;

import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.newmedia.util.DownloadUtils;

class RealNameClickListener implements View.OnClickListener {

    final AccountSettingsFragment fragment;

    RealNameClickListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The URL is read from the fragment at tap time, not when the listener is built.
        DownloadUtils.openUrlDefault(fragment.getActivity(), fragment.getRealNameUrl());
        AppLogger2.onEvent("shiming_button_click",
                EventParamsBuilder.param("source", "mine_tab"));
    }

}
