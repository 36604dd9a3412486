package com.bytedance.article.common.monitor;

/** Start marks for page launch timing, kept by PageLaunchMonitor. */
public final class LaunchMonitor {
    private static final LaunchMonitor sInstance = new LaunchMonitor();

    public static LaunchMonitor inst() {
        return sInstance;
    }

    public void onPageStart(String page) {
        PageLaunchMonitor.getInstance().markStart(page);
    }
}
