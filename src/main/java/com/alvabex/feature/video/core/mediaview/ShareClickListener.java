/*
 * Reports a share event through the layout callback's handleEventReport; the click is ignored when
 * hasCallback() is false.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

    final MediaViewLayout controller;

    ShareClickListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.hasCallback()) {
            controller.callback.handleEventReport("share");
        }
    }

}
