/*
 * Click listener that ignores clicks for delayMillis (500 by default) after one is accepted. The
 * enabled flag is static, so one accepted click blocks every instance until ResetClickTask, posted
 * on the clicked view, sets the flag back.
 */
package com.ss.android.account.widget;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    static boolean enabled = true;
    private static final Runnable resetTask = new ResetClickTask();
    private long delayMillis;

    public abstract void onSafeClick(View v);

    public DebouncedClickListener() {
        this(500);
    }

    public DebouncedClickListener(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.postDelayed(resetTask, delayMillis);
            onSafeClick(v);
        }
    }

    public static void setClickEnabled(boolean en) {
        enabled = en;
    }
}
