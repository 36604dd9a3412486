/*
 * Clears the finish state and hides the detail finish follow layout. Then, when hasCallback() is
 * true, it asks the callback to replay.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

class HidePanelClickListener implements View.OnClickListener {

    final MediaViewLayout controller;

    HidePanelClickListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // The reset and the hiding happen even when there is no callback.
        controller.resetFinishState();
        UIUtils.setViewVisibility(controller.detailFinishFollowLayout, View.GONE);
        if (controller.hasCallback()) {
            controller.callback.handleReplayClick();
        }
    }

}
