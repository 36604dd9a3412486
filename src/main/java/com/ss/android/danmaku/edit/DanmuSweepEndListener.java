/*
 * Runs when the text sweep finishes. If a sweep is still marked active, it resets sweepState to 0,
 * reports the digg state to the action sender and hides the sweep view.
 */
package com.ss.android.danmaku.edit;

import android.view.View;

class DanmuSweepEndListener implements SweepTextView.SweepListener {

    final DanmuColorAnimEndListener colorListener;

    DanmuSweepEndListener(DanmuColorAnimEndListener danmuColorAnimEndListener) {
        this.colorListener = danmuColorAnimEndListener;
    }

    @Override
    public void onFinished() {
        int i = 0;
        // The check keeps a sweep that was already reset from reporting a second time.
        if (this.colorListener.loadListener.barView.sweepState != 0) {
            this.colorListener.loadListener.barView.sweepState = 0;
            if (this.colorListener.loadListener.barView.actionSender != null) {
                // i is 0, so like reports 0 and dislike reports 1.
                this.colorListener.loadListener.barView.actionSender.onDiggStateChanged(!this.colorListener.loadListener.isLike ? 1 : i);
            }
            if (this.colorListener.loadListener.barView.sweepView != null) {
                this.colorListener.loadListener.barView.sweepView.setVisibility(View.GONE);
            }
        }
    }
}
