/*
 * Each constructed service subclass offers its runtime class as the start component.
 */
package com.alvabex.startup;

import android.app.Service;
import android.support.annotation.Keep;

@Keep
public abstract class __Service extends Service {
    public __Service() {
        ProcessStartMonitor.trySetStartComponent(getClass());
    }
}
