/*
 * Handles clicks on clarity list views by passing the l field of a tag of type d to the panel
 * listener's onClaritySelected.
 */
package com.alvabex.feature.video.feature.toolbar;

import android.view.View;

import com.ss.ttvideoengine.b.d;

class TagClickListener implements View.OnClickListener {
    final ClarityList panel;

    TagClickListener(ClarityList panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {

        // Views whose tag is not of type d, null tags included, are ignored.
        if (v.getTag() instanceof d) {

            d videoRef = (d) v.getTag();

            if (videoRef != null && panel.listener != null) {
                panel.listener.onClaritySelected(videoRef.l);
            }
        }
    }
}
