/*
 * Passes a follow click to the layout callback. The follow animation plays only when
 * handleFollowClick returns true, and nothing happens when hasCallback() is false.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final MediaViewLayout controller;

    ConfirmClickListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.hasCallback() && controller.callback.handleFollowClick()) {
            controller.playFollowAnimation();
        }
    }

}
