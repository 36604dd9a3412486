/*
 * Counts down from 60 on a java.util.Timer thread, lowering remaining once a second and posting
 * tickRunnable to the main looper so the listener gets each value on the main thread. The timer
 * cancels itself once remaining reaches zero, and start cancels any running countdown before
 * beginning a new one.
 */
package com.ss.android.account.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {

    public static interface TickListener {
        public void onTick(int second);
    }

    TickListener listener;
    Handler handler;
    Timer timer;
    int remaining;
    private Context context;

    Runnable tickRunnable = new TickRunnable(this);

    public CountdownTimer(Context c, TickListener l) {
        context = c;
        this.listener = l;

        handler = new Handler(Looper.getMainLooper());
    }

    public void start() {
        startTimer();
    }

    public void stop() {
        cancelTimer();
    }

    private void startTimer() {
        cancelTimer();
        timer = new Timer();
        remaining = 60;
        // The first run has no delay, so the first decrement brings remaining to 59 at once, and
        // the 60th run brings it to 0.
        timer.scheduleAtFixedRate(new CountdownTask(), 0, 1000);
    }

    private void cancelTimer() {
        // The timer is cancelled only while remaining is positive; at zero the task has already
        // cancelled it.
        if (remaining > 0 && timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private class CountdownTask extends TimerTask {

        @Override
        public void run() {

            remaining--;

            if (listener != null) {
                handler.post(tickRunnable);
            }

            if (remaining <= 0) {
                CountdownTimer.this.timer.cancel();
            }
        }
    }
}
