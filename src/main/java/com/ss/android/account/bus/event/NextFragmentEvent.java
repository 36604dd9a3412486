package com.ss.android.account.bus.event;

import android.support.v4.app.Fragment;

/**
 * Pushes the next step of the login flow onto the login screen.
 */
public class NextFragmentEvent {
    public final Fragment fragment;

    public NextFragmentEvent(Fragment fragment) {
        this.fragment = fragment;
    }
}
