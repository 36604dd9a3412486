/*
 * Each constructed activity subclass offers its runtime class as the start component.
 */
package com.alvabex.startup;

import android.app.Activity;
import android.support.annotation.Keep;

@Keep
public abstract class __Activity extends Activity {
    public __Activity() {
        ProcessStartMonitor.trySetStartComponent(getClass());
    }
}
