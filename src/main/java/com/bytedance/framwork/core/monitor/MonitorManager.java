package com.bytedance.framwork.core.monitor;

/** Whether the app is in the background, stamped on each monitor record. */
public final class MonitorManager {
    private static volatile boolean sBackground;

    private MonitorManager() {
    }

    public static void setBackground(boolean background) {
        sBackground = background;
    }

    static boolean isBackground() {
        return sBackground;
    }
}
