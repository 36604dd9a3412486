package com.ss.android.common.app;

/** A share host: isActive() tells whether results may still be shown, isViewValid() whether success is reported. */
public interface ShareHost {
    boolean isActive();

    boolean isViewValid();
}
