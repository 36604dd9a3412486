/*
 * Records that continuing playback was confirmed, asks the callback to keep playing on mobile, and
 * reports continue_button_click.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

import com.ss.android.article.base.app.AppData;

class ContinueClickListener implements View.OnClickListener {

    final MediaViewLayout controller;

    ContinueClickListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // The confirmation flag and the report are set even when there is no callback.
        AppData.getInstance().setContinuePlayConfirmed(true);
        if (controller.hasCallback()) {
            controller.callback.continuePlayOnMobile();
        }
        controller.reportEvent("continue_button_click");
    }

}
