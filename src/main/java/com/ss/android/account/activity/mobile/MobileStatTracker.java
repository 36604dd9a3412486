package com.ss.android.account.activity.mobile;

import android.content.Context;

import com.ss.android.common.event.EventTracker;

/**
 * Logs the steps of one mobile account flow under its tag.
 */
public class MobileStatTracker {
    private final String tag;

    public MobileStatTracker(String tag) {
        this.tag = tag;
    }

    public void onEvent(Context context, String label) {
        EventTracker.onEvent(context, tag, label);
    }
}
