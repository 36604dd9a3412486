/*
 * Countdown base class. start() records an end time on the elapsed-realtime clock and posts
 * message 1 to a TimerHandler, which calls onTick each interval and onFinish at the end. start,
 * cancel and the handler all lock the timer, so a cancel cannot interleave with a tick.
 */
package com.alvabex.feature.fantasy.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class IntervalTimer {
    boolean cancelled = false;
    final long countdownInterval;
    long stopTimeInFuture;
    private final long millisInFuture;
    /**
     * Created together with the timer, so the timer must be constructed on a thread with a Looper;
     * its callbacks then run on that thread.
     */
    private Handler handler = new TimerHandler(this);

    public IntervalTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        this.cancelled = true;
        this.handler.removeMessages(1);
    }

    public final synchronized IntervalTimer start() {
        this.cancelled = false;
        // A non-positive duration calls onFinish at once on the caller's thread, with no onTick.
        if (this.millisInFuture <= 0L) {
            this.onFinish();
        } else {
            this.stopTimeInFuture = SystemClock.elapsedRealtime() + this.millisInFuture;
            Message msg = this.handler.obtainMessage(1);
            this.handler.sendMessage(msg);
        }

        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
