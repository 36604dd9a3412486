package com.ss.android.common.app;

/** A share host: r() tells whether results may still be shown, s() whether success is reported. */
public interface r {
    boolean r();

    boolean s();
}
