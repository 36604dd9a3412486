/*
 * Sends a click on its view to the layout's callback as a full-screen request, and only when
 * hasCallback() is true. If accelerometer rotation is enabled and the orientation helper reports
 * reverse landscape, it calls the four-argument handleFullScreenClick with true and false. Every
 * other case uses the two-argument form.
 */
package com.alvabex.feature.video.core.mediaview;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.ss.android.article.base.app.AppSettings;

class ActionClickListener2 implements View.OnClickListener {

    final MediaViewLayout controller;

    ActionClickListener2(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.hasCallback()) {
            if (AppSettings.getInstance().accelerometerRotation.isEnabled()) {
                if (controller.orientationHelper.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    controller.callback.handleFullScreenClick(controller, v, true, false);
                } else {
                    controller.callback.handleFullScreenClick(controller, v);
                }
            } else {
                controller.callback.handleFullScreenClick(controller, v);
            }
        }
    }

}
