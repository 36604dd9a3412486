package com.ss.android.account.activity.mobile;

/**
 * The app switch for signing in with the carrier's mobile network number.
 */
public class MobileLoginSettings {
    private static volatile boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
