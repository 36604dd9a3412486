/*
 * Observable singleton that reports when the app comes to the foreground or goes to the
 * background. getInstance creates it once and registers a lifecycle counter on the Application.
 * The counter tracks started activities, notifying true on the step from 0 to 1 and false on the
 * step from 1 to 0, so observers hear nothing while the app moves between its own activities.
 */
package com.ss.android.derivative;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.SimpleActivityLifecycleCallbacks;

import java.util.Observable;

/**
 * Tells its observers when the app comes to the foreground (true) or goes to the background
 * (false), from the count of started activities.
 */
class FantasyActivityCallback extends Observable {
    private static FantasyActivityCallback instance;
    private int startedCount;

    static synchronized FantasyActivityCallback getInstance() {
        if (instance == null) {
            instance = new FantasyActivityCallback();
            Context context = BaseApplication.getAppContext();
            // Without an app context that is an Application, the instance is returned with no
            // counter and never notifies.
            if (context != null && context.getApplicationContext() instanceof Application) {
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance.new Counter());
            }
        }
        return instance;
    }

    private class Counter extends SimpleActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            if (startedCount++ == 0) {
                setChanged();
                notifyObservers(Boolean.TRUE);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The > 0 guard keeps the count from going negative on a stop whose start was not
            // seen, such as an activity started before registration.
            if (startedCount > 0 && --startedCount == 0) {
                setChanged();
                notifyObservers(Boolean.FALSE);
            }
        }
    }
}
