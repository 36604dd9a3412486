/*
 * Lets an activity say whether tracking is switched on for it.
 */
package com.ss.android.common.app;

public interface TrackableActivity {
    boolean isTrackEnabled();
}
