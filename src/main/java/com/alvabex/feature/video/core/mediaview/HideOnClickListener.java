package com.alvabex.feature.video.core.mediaview;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

/**
 * Hides commodityContainer with GONE and clears commodityShowing, so the flag matches the
 * view.
 */
class HideOnClickListener implements View.OnClickListener {
    final MediaViewLayout host;

    HideOnClickListener(MediaViewLayout host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        UIUtils.setViewVisibility(this.host.commodityContainer, View.GONE);
        this.host.commodityShowing = false;
    }
}
