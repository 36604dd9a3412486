/*
 * Wraps the dislike label's click so that, when the popup was opened without a selected reason, a
 * "confirm_no_reason" event is logged before the caller's listener runs.
 */
package com.alvabex.feature.littlevideo.huoshan.ui;

import android.view.View;

import com.ss.android.common.event.EventTracker;

class DislikeClickListener implements View.OnClickListener {

    final DislikePopup popup;

    final View.OnClickListener clickListener;

    DislikeClickListener(DislikePopup dislikePopup, View.OnClickListener listener) {
        this.popup = dislikePopup;
        this.clickListener = listener;

    }

    @Override
    public void onClick(View v) {
        if (!popup.reasonSelected) {
            EventTracker.onEvent(popup.context, "dislike", "confirm_no_reason");
        }
        // The caller's listener runs whether or not the event is logged.
        clickListener.onClick(v);
    }
}
