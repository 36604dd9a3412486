package com.ss.android.common.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Page tracking of trackable activities. Nothing is sent out: the stay time of each page is
 * recorded in AppLog once init has run.
 */
public class EventTracker {

    private static boolean sInitialized;

    public static void init(String clientId, Context context, String trackingId, boolean debug) {
        sInitialized = context != null;
    }

    public static void onResume(Activity activity) {
        if (sInitialized) {
            com.ss.android.common.event.EventTracker.onAttach(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (sInitialized) {
            com.ss.android.common.event.EventTracker.onDetach(activity);
        }
    }
}
