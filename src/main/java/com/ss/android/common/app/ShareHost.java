package com.ss.android.common.app;

/**
 * A share host: isActive() tells whether send results are handled at all, isViewValid() whether their success or
 * error is shown.
 */
public interface ShareHost {
    boolean isActive();

    boolean isViewValid();
}
