/*
 * Advances the end-patch countdown once per second: it bumps the ad's countdownElapsed, shows the
 * remaining seconds and reposts itself until none remain, then calls onAdOver; with displayTime 5
 * the fifth run shows "00" and ends the ad.
 */
package com.alvabex.feature.video.feature.endpatch;

 class CountDownRunnable implements Runnable {
    final EndPatchView endPatchView;

    CountDownRunnable(EndPatchView endPatchView) {
        this.endPatchView = endPatchView;
    }

    @Override
    public void run() {
        int elapsed = ++endPatchView.ad.countdownElapsed;
        endPatchView.countDownText.setText(endPatchView.formatTime(endPatchView.ad.displayTime - elapsed));
        if ((endPatchView.ad.displayTime - elapsed) > 0) {
            endPatchView.handler.postDelayed(this, 1000);
        } else {
            if (endPatchView.uiCallback != null) {
                endPatchView.uiCallback.onAdOver();
            }
        }
    }
}
