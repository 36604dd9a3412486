/*
 * Handles a tap on the continue-play text: it logs a continue_button_click event for the holder's
 * media, then notifies the holder's callback if one is set.
 */
package com.alvabex.feature.littlevideo.detail.adapter;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {
    final DetailViewHolder owner;

    ContinueClickListener(DetailViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.sendTrackEvent("continue_button_click");
        if (owner.callback != null) {
            owner.callback.onContinue();
        }
    }
}
