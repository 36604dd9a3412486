/*
 * Retries playback. It switches the play icon to the pause drawable, dismisses the retry view and
 * shows loading before handleRetryClick is called. The callback call happens only when
 * hasCallback() is true.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

import com.zenretor.android.R;

class PauseClickListener implements View.OnClickListener {

    final MediaViewLayout controller;

    PauseClickListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.setPlayIconRes(R.drawable.material_pause);
        controller.dismissRetry();
        controller.showLoading();
        if (controller.hasCallback()) {
            controller.callback.handleRetryClick(controller, v);
        }
    }

}
