/*
 * Drives IntervalTimer through message 1. Each message measures the time left on the
 * elapsed-realtime clock, then finishes, fires a last short tick, or ticks and schedules the next
 * message one interval after this tick began.
 */
package com.alvabex.feature.fantasy.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class TimerHandler extends Handler {
    final IntervalTimer timer;

    TimerHandler(IntervalTimer timer) {
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        // Uses the same lock as IntervalTimer's synchronized start and cancel, so a cancelled
        // timer never ticks from a message already taken off the queue.
        synchronized(this.timer) {
            if (!this.timer.cancelled) {
                long millisLeft = this.timer.stopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0L) {
                    this.timer.onFinish();
                } else if (millisLeft < this.timer.countdownInterval) {
                    // Example: 3500 ms with a 1000 ms interval ticks near 3500, 2500 and 1500,
                    // then at 500 here, and the message 500 ms later calls onFinish.
                    this.timer.onTick(millisLeft);
                    this.sendMessageDelayed(this.obtainMessage(1), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    this.timer.onTick(millisLeft);
                    long delay;
                    // Subtracts onTick's own run time and skips missed intervals: with interval
                    // 1000 and an onTick taking 2500 ms, delay goes -1500, -500, then 500.
                    for(delay = lastTickStart + this.timer.countdownInterval - SystemClock.elapsedRealtime(); delay < 0L; delay += this.timer.countdownInterval) {
                    }

                    this.sendMessageDelayed(this.obtainMessage(1), delay);
                }
            }

        }
    }
}
