/*
 * Handles a click by opening MobileFlowManager's free-traffic page in the controller's context,
 * then sends the data_package_tips_click traffic event.
 */
package com.alvabex.feature.video.core.controller;

import android.view.View;

import com.ss.android.article.base.feature.flow.MobileFlowManager;

class TipsClickListener implements View.OnClickListener {

    final XGVideoController controller;

    TipsClickListener(XGVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        MobileFlowManager.getInstance().openFreeTrafficPage(
                controller.getContext());
        controller.sendTrafficEvent("data_package_tips_click");
    }
}
