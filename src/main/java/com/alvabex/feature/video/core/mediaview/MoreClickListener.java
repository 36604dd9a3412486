/*
 * Reports a "more" event through the layout callback's handleEventReport; the click is ignored
 * when hasCallback() is false.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

    final MediaViewLayout controller;

    MoreClickListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.hasCallback()) {
            controller.callback.handleEventReport("more");
        }
    }

}
