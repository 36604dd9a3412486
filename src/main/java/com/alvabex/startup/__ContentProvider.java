/*
 * Each constructed provider subclass records its runtime class and construction time once, for
 * later start-type checks.
 */
package com.alvabex.startup;

import android.content.ContentProvider;
import android.support.annotation.Keep;

@Keep
public abstract class __ContentProvider extends ContentProvider {
    public __ContentProvider() {
        ProcessStartMonitor.trySetStartComponentForContentProvider(getClass());
    }
}
