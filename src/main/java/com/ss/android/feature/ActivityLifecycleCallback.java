/*
 * Callbacks a feature implements: init, plus the activity created, resumed and paused events.
 */
package com.ss.android.feature;

import android.app.Activity;

public interface ActivityLifecycleCallback {
    void init();
    void onActivityCreated(Activity activity);
    void onActivityResumed(Activity activity);
    void onActivityPaused(Activity activity);
}
