/*
 * Asks the layout callback to replay through handleReplayClick; the click does nothing when
 * hasCallback() is false.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final MediaViewLayout controller;

    PlayClickListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.hasCallback()) {
            controller.callback.handleReplayClick();
        }
    }

}
