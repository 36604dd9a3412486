/*
 * Countdown listener that forwards timer events to a QuestionView. Start, progress and tick events
 * update the view only when the visible flag passed at construction is false. The finish event
 * always asks the root view to show its controls, whatever the flag.
 */
package com.alvabex.feature.fantasy.feature.question;

import com.alvabex.feature.fantasy.FantasyController;

class TimerCallback implements FantasyController.CountDownListener {
    final QuestionView questionView;
    final boolean visible;

    TimerCallback(QuestionView questionView, boolean visible) {
        this.questionView = questionView;
        this.visible = visible;
    }

    @Override // com.alvabex.feature.fantasy.FantasyController.CountDownListener
    public void onCountDownStart(long interval) {
        if (!this.visible) {
            // Integer division by 1000 truncates, so an interval of 9500 gives a tick of 9, the
            // same unit onCountDownTick passes as seconds.
            int tick = (int) (interval / 1000);
            this.questionView.updateCountdown(tick);
        }
    }

    @Override // com.alvabex.feature.fantasy.FantasyController.CountDownListener
    public void onCountDownProgress(float percent) {
        if (!this.visible) {
            this.questionView.progressBar.setProgress(100.0f - (percent / 100.0f));
        }
    }

    @Override // com.alvabex.feature.fantasy.FantasyController.CountDownListener
    public void onCountDownTick(int second) {
        if (!this.visible) {
            this.questionView.updateCountdown(second);
        }
    }

    @Override // com.alvabex.feature.fantasy.FantasyController.CountDownListener
    public void onCountDownFinished() {
        this.questionView.liveRootView.showControls();
    }
}
