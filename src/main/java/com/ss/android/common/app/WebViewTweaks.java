package com.ss.android.common.app;

/** Server switches for web view workarounds; a positive value turns one on. */
public class WebViewTweaks {

    static int sWebViewBug;
    static int sDeviceMotion;
    static int sDrawingCache;

    public static void setWebViewBugTweak(int value) {
        sWebViewBug = value;
    }

    public static void setDeviceMotionTweak(int value) {
        sDeviceMotion = value;
    }

    public static void setDrawingCacheTweak(int value) {
        sDrawingCache = value;
    }
}
