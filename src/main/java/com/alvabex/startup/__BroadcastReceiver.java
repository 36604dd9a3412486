/*
 * Each constructed receiver subclass offers its runtime class to ProcessStartMonitor as the start
 * component.
 */
package com.alvabex.startup;

import android.content.BroadcastReceiver;
import android.support.annotation.Keep;

@Keep
public abstract class __BroadcastReceiver extends BroadcastReceiver {
    public __BroadcastReceiver() {
        ProcessStartMonitor.trySetStartComponent(getClass());
    }
}
