/*
 * Exposes an Activity to code that holds only this interface.
 */
package com.ss.android.common.app;

import android.app.Activity;

public interface ActivityProvider {
    Activity getActivity();
}
