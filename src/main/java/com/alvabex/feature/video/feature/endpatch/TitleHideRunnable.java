/*
 * Counts seconds of title display on the ad and hides the title once the count reaches
 * titleDisplayTime. startTimers posts it immediately, so with titleDisplayTime 3 the fourth run,
 * about three seconds later, hides the title.
 */
package com.alvabex.feature.video.feature.endpatch;

import android.view.View;

 class TitleHideRunnable implements Runnable {
    final EndPatchView endPatchView;

    TitleHideRunnable(EndPatchView endPatchView) {
        this.endPatchView = endPatchView;
    }

    @Override
    public void run() {
        if (endPatchView.ad != null) {
            int elapsed = endPatchView.ad.titleElapsed++;
            if ((endPatchView.ad.titleDisplayTime - elapsed) > 0) {
                endPatchView.handler.postDelayed(this, 1000);
            } else {
                if(endPatchView.adTitleText != null) {
                    endPatchView.adTitleText.setVisibility(View.GONE);
                }
            }
        }
    }
}
