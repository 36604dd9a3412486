/*
 * Per-second half of the question countdown, started by FantasyController.startCountDown with a
 * 1000 ms interval.
 */
package com.alvabex.feature.fantasy;

import com.alvabex.feature.fantasy.util.IntervalTimer;

class QuestionCountDownTimer extends IntervalTimer {
    final FantasyController controller;

    QuestionCountDownTimer(FantasyController controller, long startTime, long interval) {
        super(startTime, interval);
        this.controller = controller;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(controller.countDownListener != null) {
            // Whole seconds, rounded down: 7400 ms left reports 7.
            controller.countDownListener.onCountDownTick((int) (millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        // Message 1027 fires 1500 ms later and starts the timed-out submission, while listeners
        // hear onCountDownFinished at once.
        controller.handler.sendEmptyMessageDelayed(1027, 1500);
        if(controller.countDownListener != null) {
            controller.countDownListener.onCountDownFinished();
        }
    }
}
