// Stand-in for the Umeng analytics SDK (not served). It reports to no service, so it installs no crash
// reporter either; it only keeps the setting.
package com.umeng.analytics;

public final class MobclickAgent {
    private static volatile boolean catchUncaughtExceptions;

    private MobclickAgent() {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
        catchUncaughtExceptions = enable;
    }
}
